/*
 * Builds a view-model tree over an Issue: one SpreadViewModel per spread, each owning
 * PageViewModels for its pages, plus a flat page list that reuses those same page view model
 * instances in issue order. addSlotInfos later splices slot ad spreads into both lists and shifts
 * the stored indices of everything after them, so indices here can differ from those in the
 * wrapped Issue. Most property getters simply forward to the Issue.
 */
package fi.selbenix.maggio.reader.model.view;

import fi.selbenix.common.Orientation;
import fi.selbenix.maggio.reader.model.Article;
import fi.selbenix.maggio.reader.model.Issue;
import fi.selbenix.maggio.reader.model.Page;
import fi.selbenix.maggio.reader.model.Size;
import fi.selbenix.maggio.reader.model.SlotAdInfo;
import fi.selbenix.maggio.reader.model.Spread;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * View model for the {@link Issue} model object that aggregates {@link SpreadViewModel}s and {@link PageViewModel}s that
 * contain information associated with the view (ads). It also wraps all the issue properties and provides easy access to
 * them through its public API. Note {@link IssueViewModel#getIssue} method that provides access to the aggregated
 * {@link Issue} instance.
 */
@SuppressWarnings("unused")
public class IssueViewModel {

    private final Issue mIssue;
    private final List<SpreadViewModel> mSpreads;
    private final List<PageViewModel> mPages;

    public IssueViewModel(final Issue issue) {
        this.mIssue = issue;

        // Spreads must be built before pages, because createPageViewModels looks each page up in
        // mSpreads; passing this lets page view models refer back to this object while its
        // construction is still underway.
        mSpreads = createSpreadViewModels(issue.getSpreads(), this);
        mPages = createPageViewModels(issue.getPages());
    }

    /**
     * Each page is matched by identity against the spreads' page view models, so the Issue's page
     * list must hold the same Page instances its spreads do; a page found in no spread raises
     * IllegalStateException.
     */
    private List<PageViewModel> createPageViewModels(final List<Page> pages) {
        List<PageViewModel> viewModels = new ArrayList<>();

        for (Page page : pages) {
            PageViewModel pageViewModel = null;

            for (SpreadViewModel spreadViewModel : mSpreads) {
                pageViewModel = spreadViewModel.getPageViewModelForPage(page);

                if (pageViewModel != null) {
                    break;
                }
            }

            if (pageViewModel != null) {
                viewModels.add(pageViewModel);
            }
            else {
                throw new IllegalStateException("No page view model found for page.");
            }
        }

        return viewModels;
    }

    private List<SpreadViewModel> createSpreadViewModels(final List<Spread> spreads, final IssueViewModel issueViewModel) {
        List<SpreadViewModel> viewModels = new ArrayList<>();

        for (Spread spread : spreads) {
            viewModels.add(new SpreadViewModel(spread, issueViewModel));
        }
        return viewModels;
    }

    /**
     * Slot spread indices refer to the issue before any insertion, so i counts the earlier
     * insertions and offsets each index. For example, with infos at spread indices 2 and 5, the
     * first ad spread goes in at 2, which moves the original spread 5 to 6, so the second goes in
     * at 5 + 1 = 6. Each index must name an existing spread, because mSpreads.get reads the spread
     * being pushed back.
     */
    public void addSlotInfos(final List<SlotAdInfo> slotAdInfos) {
        int i = 0;
        for (SlotAdInfo slotAdInfo : slotAdInfos) {
            int spreadIndex = slotAdInfo.getSpreadIndex() + i;
            // The displaced spread's first page gives the position where the single ad page enters
            // the flat page list.
            int pageIndex = mSpreads.get(spreadIndex).getFirstPage().getIndexInIssue();

            SpreadViewModel adSpreadViewModel = new SpreadViewModel(slotAdInfo, spreadIndex, pageIndex, this);
            mPages.add(pageIndex, adSpreadViewModel.getLeftPage());
            mSpreads.add(spreadIndex, adSpreadViewModel);

            // Every later spread and its pages move by exactly one, since each ad spread holds a
            // single page; the new ad spread is skipped because it was built with its final
            // indices.
            for (int j = spreadIndex + 1; j < mSpreads.size(); j++) {
                SpreadViewModel spreadViewModel = mSpreads.get(j);
                spreadViewModel.incrementIndexInIssue();
                for (PageViewModel pageViewModel : spreadViewModel.getPages()) {
                    pageViewModel.incrementIndexInIssue();
                }
            }

            i++;
        }
    }

    public String getAdSlotName() {
        return mIssue.getAdSlotName();
    }

    public File getAdsContainerPath() {
        return mIssue.getAdsContainerPath();
    }

    /**
     * Never returns null: a missing table of contents becomes an empty list.
     */
    public List<Article> getArticlesForToc() {
        List<Article> articlesForToc = mIssue.getArticlesForToc();
        return articlesForToc != null ? articlesForToc : new ArrayList<>();
    }

    public String getGuid() {
        return mIssue.getGUID();
    }

    public String getID() {
        return mIssue.getID();
    }

    public Issue getIssue() {
        return mIssue;
    }

    public File getIssueBasePath() {
        return mIssue.getIssueBasePath();
    }

    public PageViewModel getPage(final int indexInIssue) {
        return mPages.get(indexInIssue);
    }

    public String getProduct() {
        return mIssue.getProduct();
    }

    public String getProductName() {
        return mIssue.getProductName();
    }

    public String getProductTag() {
        return mIssue.getProductTag();
    }

    public Date getPublishDate() {
        return mIssue.getPublishDate();
    }

    public SpreadViewModel getSpread(final int indexInIssue) {
        return mSpreads.get(indexInIssue);
    }

    public SpreadViewModel[] getSpreads() {
        return mSpreads.toArray(new SpreadViewModel[mSpreads.size()]);
    }

    public String getTitle() {
        return mIssue.getTitle();
    }

    public void invalidateSlotAdFlights() {
        for (SpreadViewModel spreadViewModel : mSpreads) {
            if (spreadViewModel.isSlotAdSpread()) {
                spreadViewModel.invalidateSlotAdFlight();
            }
        }
    }

    public int pageCount() {
        return mPages.size();
    }

    public Size sizeOfGridThumbnailInOrientation(final Orientation orientation) {
        return mIssue.sizeOfGridThumbnailInOrientation(orientation);
    }

    public int spreadCount() {
        return mSpreads.size();
    }

    public boolean supportsLandscape() {
        return mIssue.supportsLandscape();
    }

    public boolean supportsPortrait() {
        return mIssue.supportsPortrait();
    }

    @Override
    public String toString() {
        return "IssueViewModel{" +
                "mIssue=" + mIssue +
                ", mSpreads=" + mSpreads +
                ", mPages=" + mPages +
                '}';
    }

    public boolean usesSpreadLayout() {
        return mIssue.usesSpreadLayout();
    }

    /**
     * Matches by GUID equality rather than identity and returns the first match, or null when none
     * matches; the given page's GUID must be non-null because equals is called on it.
     */
    public PageViewModel getPage(final Page page) {
        for (PageViewModel pageViewModel : mPages) {
            if (page.getGuid().equals(pageViewModel.getPage().getGuid())) {
                return pageViewModel;
            }
        }

        return null;
    }
}
