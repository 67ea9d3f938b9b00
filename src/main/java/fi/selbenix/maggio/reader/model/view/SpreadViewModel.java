/*
 * Wraps one Spread and owns the PageViewModels of its pages, built either from an existing spread
 * or, for a slot ad, as a new one-page spread holding a slot ad page. Page accessors ask the
 * Spread for a Page and map it back by identity to this spread's page view model. The spread's
 * index in the issue is kept here and shifted by IssueViewModel, separately from the Spread's own
 * index.
 */
package fi.selbenix.maggio.reader.model.view;

import android.graphics.Rect;

import fi.selbenix.common.Orientation;
import fi.selbenix.maggio.reader.model.Page;
import fi.selbenix.maggio.reader.model.Size;
import fi.selbenix.maggio.reader.model.SlotAdInfo;
import fi.selbenix.maggio.reader.model.Spread;

import java.util.ArrayList;
import java.util.List;

/**
 * View model for the {@link Spread} model object that wraps all the {@link Spread} properties and provides easy access to
 * them through the public API of the {@link SpreadViewModel}. Use {@link SpreadViewModel#getSpread} when you need
 * to pass the {@link Spread} to classes that require the {@link Spread} model object.
 */
@SuppressWarnings("unused")
public class SpreadViewModel {

    private final Spread mSpread;
    private final List<PageViewModel> mPageViewModels;
    private final SlotAdInfo mSlotAdInfo;

    /**
     * Starts from the Spread's index and changes only through incrementIndexInIssue.
     */
    private int mIndexInIssue;

    public SpreadViewModel(final Spread spread, final IssueViewModel issueViewModel) {
        this.mSpread = spread;
        this.mPageViewModels = createPageViewModels(spread.getPages(), issueViewModel);
        this.mSlotAdInfo = null;
        this.mIndexInIssue = spread.getIndexInIssue();
    }

    private List<PageViewModel> createPageViewModels(final List<Page> pages, final IssueViewModel issueViewModel) {
        List<PageViewModel> viewModels = new ArrayList<>();

        for(Page page : pages) {
            viewModels.add(new PageViewModel(page, this, issueViewModel));
        }

        return viewModels;
    }

    /**
     * indexInIssue is the spread's position and index is the page's position, as passed by
     * IssueViewModel.addSlotInfos. The page view model is created first so its Page can become the
     * left page of the new Spread, whose forced orientation is set to INVALID.
     */
    public SpreadViewModel(final SlotAdInfo slotAdInfo, final int indexInIssue, final int index, final IssueViewModel issueViewModel) {
        mPageViewModels = new ArrayList<>();
        PageViewModel pageViewModel = new PageViewModel(slotAdInfo, index, this, issueViewModel);
        mPageViewModels.add(pageViewModel);

        mSpread = new Spread();
        mSpread.setIndexInIssue(indexInIssue);
        mSpread.setForcedPageOrientation(Orientation.INVALID);
        mSpread.setLeftPage(pageViewModel.getPage());
        mSpread.setIssue(issueViewModel.getIssue());

        this.mSlotAdInfo = slotAdInfo;
        this.mIndexInIssue = indexInIssue;
    }

    /**
     * Unwraps the page view model and leaves the layout to the Spread.
     */
    public Rect frameForPage(final PageViewModel page, final Size spreadSize, final Orientation spreadOrientation, final boolean centerSpreadMidPoint, final boolean forceOnePageLayout, final boolean canUpscale, final boolean canSwitchToAdPageLandscapeThumbnail) {
        return mSpread.frameForPage(page.getPage(), spreadSize, spreadOrientation, centerSpreadMidPoint, forceOnePageLayout, canUpscale, canSwitchToAdPageLandscapeThumbnail);
    }

    public PageViewModel getFirstPage() {
        return getPageViewModelForPage(mSpread.getFirstPage());
    }

    public Orientation getForcedPageOrientation() {
        return mSpread.getForcedPageOrientation();
    }

    public int getIndexInIssue() {
        return mIndexInIssue;
    }

    public PageViewModel getLastPage() {
        return getPageViewModelForPage(mSpread.getLastPage());
    }

    public PageViewModel getLeftPage() {
        return getPageViewModelForPage(mSpread.getLeftPage());
    }

    public int getPageCount() {
        return mSpread.getPageCount();
    }

    /**
     * Compares by reference, not by GUID, and returns null for a null page or for one that does
     * not belong to this spread.
     */
    public PageViewModel getPageViewModelForPage(final Page page) {
        if (page == null) {
            return null;
        }

        for (PageViewModel pageViewModel : mPageViewModels) {
            if (pageViewModel.getPage() == page) {
                return pageViewModel;
            }
        }

        return null;
    }

    /**
     * Returns the list itself, not a copy.
     */
    public List<PageViewModel> getPages() {
        return mPageViewModels;
    }

    public PageViewModel getRightPage() {
        return getPageViewModelForPage(mSpread.getRightPage());
    }

    public boolean getShouldUseLandscapeLayoutForThumbnails() {
        return mSpread.getShouldUseLandscapeLayoutForThumbnails();
    }

    public Spread getSpread() {
        return mSpread;
    }

    public boolean hasForcedPageOrientation() {
        return mSpread.hasForcedPageOrientation();
    }

    public void incrementIndexInIssue() {
        mIndexInIssue++;
    }

    /**
     * Does nothing for regular spreads; for slot ad spreads the invalidation runs through
     * reflection, and any failure there is logged rather than thrown.
     */
    public void invalidateSlotAdFlight() {
        if (mSlotAdInfo == null) {
            return;
        }
        AdsPrivateApi.invalidateSlotAdFlight(mSlotAdInfo.getSlotAdFlight());
    }

    public boolean isSlotAdSpread() {
        return mSlotAdInfo != null;
    }

    /**
     * Reads the flag from the spread's last page.
     */
    public boolean noAdsAfter() {
        return getLastPage().getPage().isNoAdsAfter();
    }

    @Override
    public String toString() {
        return "SpreadViewModel{" +
                "mSpread=" + mSpread +
                ", mPageViewModels=" + mPageViewModels +
                ", mSlotAdInfo=" + mSlotAdInfo +
                ", mIndexInIssue=" + mIndexInIssue +
                '}';
    }
}
