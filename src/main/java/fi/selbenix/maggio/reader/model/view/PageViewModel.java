/*
 * Wraps one Page for display, either an existing page of the issue or, for slot ads, a newly built
 * Page flagged as a slot ad page with unit-size portrait and landscape orientations. Each instance
 * keeps its own index in the issue, which IssueViewModel raises as ad spreads are inserted, while
 * the underlying Page keeps its original index. Content numbering is instead derived from the
 * Issue's own page list.
 */
package fi.selbenix.maggio.reader.model.view;

import fi.selbenix.ads.SlotAdFlight;
import fi.selbenix.common.IntSize;
import fi.selbenix.common.Orientation;
import fi.selbenix.maggio.reader.model.Article;
import fi.selbenix.maggio.reader.model.HtmlOverlay;
import fi.selbenix.maggio.reader.model.Page;
import fi.selbenix.maggio.reader.model.PageOrientation;
import fi.selbenix.maggio.reader.model.Size;
import fi.selbenix.maggio.reader.model.SlotAdInfo;
import fi.selbenix.maggio.reader.model.Thumbnail;

import java.util.ArrayList;

/**
 * View model for the {@link Page} model object that wraps all the {@link Page} properties and provides easy access to
 * them through the public API of the {@link PageViewModel}. Use {@link PageViewModel#getPage} when you need to pass
 * the {@link Page} to classes that require the {@link Page} model object.
 */
@SuppressWarnings("unused")
public class PageViewModel {

    private final Page mPage;
    private final SpreadViewModel mSpreadViewModel;
    private final IssueViewModel mIssueViewModel;
    private final SlotAdInfo mSlotAdInfo;

    /**
     * Position in the view-model page list; it starts from the page's index and changes only
     * through incrementIndexInIssue.
     */
    private int mIndexInIssue;

    public PageViewModel(final Page page, final SpreadViewModel spreadViewModel, final IssueViewModel issueViewModel) {
        this.mPage = page;
        this.mSpreadViewModel = spreadViewModel;
        this.mIssueViewModel = issueViewModel;
        this.mIndexInIssue = page.getIndexInIssue();
        this.mSlotAdInfo = null;
    }

    /**
     * Builds the page of a slot ad spread; the issue view model must already wrap an Issue, since
     * the new Page is attached to it.
     */
    public PageViewModel(final SlotAdInfo slotAdInfo, final int indexInIssue, final SpreadViewModel spreadViewModel, final IssueViewModel issueViewModel) {
        mPage = new Page();
        mPage.setIssue(issueViewModel.getIssue());
        mPage.setSlotAdPage(true);
        mPage.setIndexInIssue(indexInIssue);

        mSpreadViewModel = spreadViewModel;
        mIssueViewModel = issueViewModel;

        createSlotAdPageOrientations(mPage);

        this.mSlotAdInfo = slotAdInfo;
        this.mIndexInIssue = indexInIssue;
    }

    /**
     * Gives the page one orientation with a 1 by 1 page size and a single 1 by 1 thumbnail, and
     * links the orientation back to the page.
     */
    private PageOrientation createPageOrientation(final Orientation orientation, final Page page) {
        PageOrientation pageOrientation = new PageOrientation();
        pageOrientation.setOrientation(orientation);
        pageOrientation.setPage(page);
        pageOrientation.setPageSize(new Size(1f, 1f));

        Thumbnail thumbnail = new Thumbnail();
        thumbnail.setSize(new Size(1f, 1f));
        ArrayList<Thumbnail> thumbnails = new ArrayList<>();
        thumbnails.add(thumbnail);

        pageOrientation.setThumbnails(thumbnails);

        return pageOrientation;
    }

    private void createSlotAdPageOrientations(final Page page) {
        mPage.setPortraitPageOrientation(createPageOrientation(Orientation.PORTRAIT, page));
        mPage.setLandscapePageOrientation(createPageOrientation(Orientation.LANDSCAPE, page));
    }

    public String getAdID() {
        return mPage.getAdID();
    }

    public String getAnalyticsID() {
        return mPage.getAnalyticsID();
    }

    /**
     * Counts the non-ad pages of the underlying Issue up to this page's GUID, so issue ad pages
     * are skipped and the result is zero-based. For example, with pages [content, ad, content],
     * the third page returns 1. Returns -1 for an ad page or when the GUID is not in the Issue's
     * page list.
     */
    public int getContentIndexInIssue() {
        if (mPage.isAdPage()) {
            return -1;
        }

        int contentIndexInIssue = -1;

        for(Page page : mPage.getIssue().getPages()) {
            if (!page.isAdPage()) {
                contentIndexInIssue++;

                if (page.getGuid().equals(mPage.getGuid())) {
                    return contentIndexInIssue;
                }
            }
        }

        return -1;
    }

    public String getGuid() {
        return mPage.getGuid();
    }

    /**
     * One-based content number: the third page in the example above gives 2, and any page without
     * a content index gives 0.
     */
    public int getIndexForExternalUse() {
        return 1 + getContentIndexInIssue();
    }

    public String getIndexHtmlPathUrl(final HtmlOverlay htmlOverlay) {
        return htmlOverlay.getIndexHtmlPathUrl(mPage);
    }

    public int getIndexInIssue() {
        return mIndexInIssue;
    }

    public IssueViewModel getIssue() {
        return mIssueViewModel;
    }

    public String getKicker() {
        Article article = mPage.getArticle();
        return article == null ? null : article.getKicker();
    }

    public Page getPage() {
        return mPage;
    }

    public PageOrientation getPageOrientation(final Orientation orientation) {
        return mPage.getPageOrientation(orientation);
    }

    public SlotAdFlight getSlotAdFlight() {
        return mSlotAdInfo != null ? mSlotAdInfo.getSlotAdFlight() : null;
    }

    public SpreadViewModel getSpread() {
        return mSpreadViewModel;
    }

    public String getTitle() {
        Article article = mPage.getArticle();
        return article == null ? null : article.getTitle();
    }

    public void incrementIndexInIssue() {
        mIndexInIssue++;
    }

    /**
     * True both for issue ad pages and for any page built from slot ad info.
     */
    public boolean isAdPage() {
        return mPage.isAdPage() || mSlotAdInfo != null;
    }

    public IntSize maximumZoomedRenderSizeForOrientation(final Orientation orientation) {
        return mPage.maximumZoomedRenderSizeForOrientation(orientation);
    }

    public Size maximumZoomedViewSizeForOrientation(final Orientation orientation) {
        return mPage.maximumZoomedViewSizeForOrientation(orientation);
    }

    public Size thumbnailSizeForSpreadOrientation(final Orientation orientation) {
        return mPage.thumbnailSizeForSpreadOrientation(orientation);
    }

    @Override
    public String toString() {
        return "PageViewModel{" +
                "mPage=" + mPage +
                ", mIndexInIssue=" + mIndexInIssue +
                '}';
    }
}
