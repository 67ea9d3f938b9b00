/*
 * Decides where ad pages sit among a Swiper's content pages. It keeps a map from swiper page index
 * to AdView and a SwiperIndexMangler that is rebuilt from that map's keys after every change, so
 * both list the same indexes. After a page appears, one of two things happens: if there are no ads
 * and this is not a first appearance, a new ad flight is inserted on both sides of the page; if
 * ads exist, those not next to the current page are removed. While these swiper edits run,
 * areAppearanceCallbacksDisabled reports true. Index conversion between origin and swiper
 * positions is delegated to the mangler.
 */
package fi.selbenix.swiper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import fi.selbenix.ads.AdView;
import fi.selbenix.ads.SlotAdFlight;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class SwiperSlotAdViewPolicy implements AdViewDisplayPolicy {

    private boolean mIsModifyingViews;

    //SwiperIndexMangler does the ad view index tracking
    private SwiperIndexMangler mIndexMangler = new SwiperIndexMangler(new HashSet<Integer>());

    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, AdView> mAdViews = new HashMap<>();

    /**
     * Holds the ad whose page is currently shown. It is cleared on any page disappearance, and
     * onWillReloadData uses it to decide which ad to keep.
     */
    private AdView mVisibleAddView;
    private SwiperSlotAdProvider mSlotAdProvider;

    public SwiperSlotAdViewPolicy(SwiperSlotAdProvider slotAdProvider) {
        mSlotAdProvider = slotAdProvider;
    }

    @Override
    public boolean areAppearanceCallbacksDisabled() {
        return mIsModifyingViews;
    }

    @Override
    public int getAdViewCount() {
        return mAdViews.size();
    }

    @Override
    public View getAdViewForPage(int index, Context context) {
        return mAdViews.get(index);
    }

    @Override
    public boolean isAdIndex(int index) {
        List<Integer> sortedIndexes = mIndexMangler.getSortedIndexes();
        // The mangler is rebuilt from the map keys after each change, so a size mismatch means the
        // two have gone out of step.
        if (sortedIndexes.size() != mAdViews.size()) {
            throw new IllegalStateException("indexes size: " + sortedIndexes.size() + " adviews size :" + mAdViews.size());
        }

        return mIndexMangler.isOverridden(index);
    }

    @Override
    public void onDidReloadData() {}

    @Override
    public void onPageAppeared(Swiper swiper, int index, boolean isAdIndex, boolean isFirstAppearance) {
        if (isAdIndex) {
            mVisibleAddView = mAdViews.get(index);
            mVisibleAddView.didAppear();
        }

        boolean hasAdViews = mAdViews.size() > 0;
        // With no ads, a flight is requested only on a later appearance, never the first. With ads
        // present, they are trimmed to the current page and its neighbours.
        if (!isFirstAppearance && !hasAdViews) {
            SlotAdFlight slotAdFlight = mSlotAdProvider.nextFlight();
            if (slotAdFlight != null) {
                mIsModifyingViews = true;
                insertAdViewsToSwiper(swiper, slotAdFlight, index);
                mIsModifyingViews = false;
            }
        } else if (hasAdViews) {
            mIsModifyingViews = true;
            deleteAdViewsNotAdjacentToCurrentPageFromSwiper(swiper);
            mIsModifyingViews = false;
        }
    }

    @Override
    public void onPageDisappeared(Swiper swiper, int index, boolean isAdIndex) {
        mVisibleAddView = null;
        if (isAdIndex) {
            mAdViews.get(index).didDisappear();
        }
    }

    @Override
    public void onRemovedPage(View view, int index, boolean isAdIndex) {}

    @Override
    public void onWillReloadData(int pageCount) {
        if (mVisibleAddView != null) {
            // Remove everything except current visible ad
            for (AdView adView : mAdViews.values()) {
                if (adView != mVisibleAddView) {
                    adView.invalidate();
                }
            }
            mAdViews.clear();
            // The visible ad survives the reload and is re-keyed to index 0; every other ad is
            // invalidated.
            mAdViews.put(0, mVisibleAddView);
        } else {
            int offset = 0;
            List<Integer> keys = new ArrayList<>(mAdViews.keySet());
            Collections.sort(keys);
            for (int key : keys) {
                // An ad is kept only if its index still fits within the new page count plus the
                // ads already kept. Example: with pageCount 3 and ads at 1, 4 and 6, the ad at 1
                // fits (2 >= 1, so offset becomes 1), 4 does not (3 < 4) and 6 does not (3 < 6),
                // leaving only the ad at 1.
                if (pageCount - 1 + offset >= key) {
                    offset++;
                } else {
                    AdView adView = mAdViews.get(key);
                    adView.invalidate();
                    // The key is removed, so it is no longer counted as an ad index.
                    mAdViews.remove(key);
                }
            }
        }
        updateIndexMangler();
    }

    @Override
    public int originIndex(int swiperIndex) {
        return mIndexMangler.originIndex(swiperIndex);
    }

    @Override
    public int swiperIndex(int originIndex) {
        return mIndexMangler.swiperIndex(originIndex);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Private
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Removes the ad pages that are neither the current page nor next to it,
     * keeping the current page index in step with each removal.
     */
    private void deleteAdViewsNotAdjacentToCurrentPageFromSwiper(Swiper swiper) {
        int currentPageIndex = swiper.getCurrentPageIndex();
        // Removing the highest indexes first means the lower indexes still to be visited are not
        // shifted.
        for (Integer adIndex : mIndexMangler.getReverseSortedIndexes()) {
            boolean isCurrentAdOrAdjacent = adIndex == currentPageIndex - 1 || adIndex == currentPageIndex + 1 || adIndex == currentPageIndex;

            if (isCurrentAdOrAdjacent)
                continue;

            removeAdPage(swiper, adIndex);
            // Example: with the current page at 5 and ads at 1, 4 and 6, the ads at 6 and 4 are
            // adjacent and kept, while 1 is removed and the current page becomes 4.
            if (currentPageIndex >= adIndex) {
                currentPageIndex -= 1;
            }
        }
    }

    private void insertAdViewsToSwiper(Swiper swiper, final SlotAdFlight slotAdFlight, final int contentIndexPage) {
        AdView leftAdView = null;
        AdView rightAdView = null;
        // This is the last page index, so the first page gets no left ad and the last page gets no
        // right ad.
        int contentPageCount = swiper.getPageCount() - 1;
        if (contentIndexPage != 0) {
            leftAdView = mSlotAdProvider.viewForAdFlight(slotAdFlight);
        }

        if (contentIndexPage != contentPageCount) {
            rightAdView = mSlotAdProvider.viewForAdFlight(slotAdFlight);
        }

        if (leftAdView != null) {
            // The map and mangler are updated before the swiper inserts the page, so any lookup
            // made during the insert already sees the ad.
            mAdViews.put(contentIndexPage, leftAdView);
            updateIndexMangler();

            swiper.insertPage(contentIndexPage);
        }
        if (rightAdView != null) {
            // Example: for a content page at 2, the left ad goes to 2, the content moves to 3 and
            // the right ad goes to 4.
            int adIndex;
            if (leftAdView != null) {
                adIndex = contentIndexPage + 2; // the left ad page has shifted the content page by one
            } else {
                adIndex = contentIndexPage + 1;
            }
            mAdViews.put(adIndex, rightAdView);
            updateIndexMangler();

            swiper.insertPage(adIndex);
        }
    }

    private void removeAdPage(final Swiper swiper, final Integer adIndex) {
        // The ad is disposed and unmapped before later ads are shifted down and the swiper drops
        // the page.
        mAdViews.get(adIndex).dispose();
        mAdViews.remove(adIndex);
        updateIndexMangler();

        // Decrement all indexes greater than the removed ad index
        if (adIndex > 0) {
            decrementIndexForAllAdViewsGreaterThan(adIndex);
        }

        swiper.removePage(adIndex);
    }

    private void updateIndexMangler() {
        // Building a new mangler from the current keys is what keeps it in step with mAdViews.
        mIndexMangler = new SwiperIndexMangler(mAdViews.keySet());
    }

    private void decrementIndexForAllAdViewsGreaterThan(final Integer index) {
        List<Integer> sortedIndexes = mIndexMangler.getSortedIndexes();
        // Ascending order moves each ad into the slot just freed below it. Example: after removing
        // 2, ads at 3, 5 and 6 become 2, 4 and 5 without overwriting one another.
        for (Integer adIndex : sortedIndexes) {
            if (adIndex > index) {
                AdView adView = mAdViews.get(adIndex);
                mAdViews.remove(adIndex);
                mAdViews.put(adIndex - 1, adView);
                updateIndexMangler();
            }
        }
    }
}
