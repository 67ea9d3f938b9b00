/*
 * Decides which swiper indexes show ads, and creates, tracks and disposes the ad views for them.
 * Ads arrive as position markers through setPositionedAds, and onLayout maps each marker to a text
 * page index. onWillReloadData turns those pages into indexes in the combined sequence of text and
 * ad pages and rebuilds the SwiperIndexMangler that converts between the two index spaces. Views
 * made by getAdViewForPage are kept by swiper index until the swiper removes them or a reload
 * disposes them. Until onWillReloadData has run with placements, no index counts as an ad.
 */
package fi.selbenix.books;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import fi.selbenix.common.Assertions;
import fi.selbenix.common.Log;
import fi.selbenix.swiper.AdViewDisplayPolicy;
import fi.selbenix.swiper.Swiper;
import fi.selbenix.swiper.SwiperIndexMangler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An `AdViewDisplayPolicy` implementation that uses `fi.selbenix.books.PositionedAd` objects
 * to decide where in the reading view ads should be shown. It creates `AdViewContainerView`.
 */
@SuppressLint("UseSparseArrays")
class FixedAdPositionsAdViewPolicy implements AdViewDisplayPolicy {
  public interface Listener {
    void onPageAppeared(boolean isAdPage);
  }

  private final RichieAdsAdProvider mRichieAdsAdProvider;
  private final AdManagerAdLoader mAdManagerAdLoader;
  private final Listener mListener;

  /**
   * Ad views that currently exist, keyed by swiper index; entries leave through onRemovedPage or a
   * reload.
   */
  private final Map<Integer, AdViewContainerView> mAdViews = new HashMap<>();

  private List<PositionedAd> mPositionedAds;
  /**
   * Text page index to ad, filled by onLayout; if two ads fall on the same page, only the last one
   * put is kept.
   */
  private Map<Integer, RichieAd> mAdPlacements;
  /**
   * Swiper index to ad, derived from mAdPlacements in onWillReloadData; its keys are the indexes
   * the mangler treats as overridden.
   */
  private Map<Integer, RichieAd> mActiveAdPlacements;
  private SwiperIndexMangler mIndexMangler;

  /**
   * True from onWillReloadData until onDidReloadData; during that span onRemovedPage leaves the
   * visible ad view alone.
   */
  private boolean mIsInReloadData;

  private AdViewContainerView mVisibleAdView;
  private RichieAd mVisibleAdViewAd;

  public FixedAdPositionsAdViewPolicy(final RichieAdsAdProvider richieAdsAdProvider,
                                      final AdManagerAdLoader adManagerAdLoader,
                                      final Listener listener) {
    mRichieAdsAdProvider = richieAdsAdProvider;
    mAdManagerAdLoader = adManagerAdLoader;
    mListener = listener;
  }

  private View adView(final int position, final Context context) {
    Assertions.assertTrue(mActiveAdPlacements != null);

    // If no ad is placed at this position, get yields null and the view is built with a null ad.
    final RichieAd ad = mActiveAdPlacements.get(position);
    final AdViewContainerView adView =
      new AdViewContainerView(context, ad, mRichieAdsAdProvider, mAdManagerAdLoader);
    mAdViews.put(position, adView);
    return adView;
  }

  private void invalidateAndRemoveAllAdViews() {
    invalidateAndRemoveAllAdViewsExcept(null);
  }

  /**
   * Keys are gathered first and removed after the loop, because removing from the map while
   * iterating its key set would throw ConcurrentModificationException.
   */
  private void invalidateAndRemoveAllAdViewsExcept(final AdViewContainerView exceptionAdView) {
    final ArrayList<Integer> pageIndexesToRemove = new ArrayList<>();
    for (final Integer pageIndex : mAdViews.keySet()) {
      final AdViewContainerView adView = mAdViews.get(pageIndex);
      if (adView == exceptionAdView) {
        continue;
      }

      adView.dispose();
      pageIndexesToRemove.add(pageIndex);
    }

    for (final Integer pageIndex : pageIndexesToRemove) {
      mAdViews.remove(pageIndex);
    }
  }

  private void updateIndexMangler() {
    Assertions.assertTrue(mActiveAdPlacements != null);

    mIndexMangler = new SwiperIndexMangler(mActiveAdPlacements.keySet());
  }

  /* AdViewDisplayPolicy */

  @Override
  public int getAdViewCount() {
    final Map<Integer, RichieAd> activeAdPlacements = mActiveAdPlacements;
    if (activeAdPlacements == null) {
      Log.info("No active ad placements.");
      return 0;
    }

    return activeAdPlacements.size();
  }

  @Override
  public View getAdViewForPage(final int page, final Context context) {
    return adView(page, context);
  }

  @Override
  public boolean isAdIndex(final int index) {
    final SwiperIndexMangler indexMangler = mIndexMangler;
    if (indexMangler == null) {
      Log.info("Index mangler not set.");
      return false;
    }

    return indexMangler.isOverridden(index);
  }

  @Override
  public void onDidReloadData() {
    mIsInReloadData = false;
  }

  public void onLayout(final PagedViewLayout layout) {
    if (mPositionedAds == null) {
      Log.info("No ads.");
      return;
    }

    Log.debug(layout.toString());

    mAdPlacements = new HashMap<Integer, RichieAd>();

    for (final PositionedAd positionedAd : mPositionedAds) {
      // Each ad's marker becomes the page where that marker falls in the new layout.
      final int position = layout.getPageIndexForPositionMarker(positionedAd.positionMarker);
      Log.debug("Position " + position + " set for ad: " + positionedAd.ad);
      mAdPlacements.put(position, positionedAd.ad);
    }
  }

  @Override
  public void onPageAppeared(final Swiper swiper,
                             final int pageIndex,
                             final boolean isAdIndex,
                             final boolean isNewlyAppearing) {
    if (isAdIndex) {
      Assertions.assertTrue(mActiveAdPlacements != null);
      mVisibleAdView = mAdViews.get(pageIndex);
      mVisibleAdViewAd = mActiveAdPlacements.get(pageIndex);
      Assertions.assertTrue(mVisibleAdView != null);
      mVisibleAdView.didAppear();
    }
    mListener.onPageAppeared(isAdIndex);
  }

  @Override
  public void onPageDisappeared(final Swiper swiper,
                                final int pageIndex,
                                final boolean isAdIndex) {
    if (isAdIndex) {
      final AdViewContainerView adView = mAdViews.get(pageIndex);
      if (adView != null) {
        adView.didDisappear();
      } else {
        Log.warn("Ad view is null.");
      }

      mVisibleAdView = null;
      mVisibleAdViewAd = null;
    }
  }

  @Override
  public boolean areAppearanceCallbacksDisabled() {
    return false;
  }

  @Override
  public void onRemovedPage(final View adView, final int pageIndex, final boolean isAdIndex) {
    if (isAdIndex) {
      if (mIsInReloadData && mVisibleAdView == adView) {
        return;
      }

      if (adView instanceof AdViewContainerView) {
        ((AdViewContainerView) adView).dispose();
      }

      mAdViews.remove(pageIndex);
    }
  }

  @Override
  public void onWillReloadData(final int newPageCount) {
    if (mAdPlacements == null) {
      Log.info("No ad placements.");
      return;
    }

    Log.debug("Page count: " + newPageCount);

    mIsInReloadData = true;

    final HashMap<Integer, RichieAd> newActiveAdPlacements = new HashMap<Integer, RichieAd>();

    // Ads are visited in ascending page order. Each accepted ad moves past the ads before it, and
    // the page count grows by one so a later ad can still follow it. For example, with 10 pages
    // and ads at 3, 7 and 15: 3 stays 3 (count 11), 7 becomes 8 (count 12), and 15 exceeds 12 and
    // is dropped, which leaves ad indexes 3 and 8.
    if (newPageCount > 0) {
      final ArrayList<Integer> adIndexes = new ArrayList<Integer>(mAdPlacements.keySet());
      Collections.sort(adIndexes);

      // Each placed ad shifts the following ads by one page.
      int offset = 0;
      int filteredPageCount = newPageCount;
      for (final Integer adIndex : adIndexes) {
        if (adIndex > filteredPageCount) {
          continue;
        }

        filteredPageCount += 1;
        final RichieAd ad = mAdPlacements.get(adIndex);
        newActiveAdPlacements.put(adIndex + offset, ad);
        offset += 1;
      }

      // Every existing ad view is disposed on either branch, because the swiper indexes change
      // with the new placements.
      if (mVisibleAdView != null) {
        invalidateAndRemoveAllAdViews();
        mVisibleAdView = null;
        mVisibleAdViewAd = null;
      } else {
        invalidateAndRemoveAllAdViews();
      }
    } else {
      invalidateAndRemoveAllAdViews();
      mVisibleAdView = null;
      mVisibleAdViewAd = null;
    }

    // Placements and mangler are replaced together so getAdViewCount, isAdIndex and originIndex
    // agree. With newPageCount zero the map is empty, so no index is an ad.
    mActiveAdPlacements = newActiveAdPlacements;
    updateIndexMangler();
  }

  @Override
  public int originIndex(final int index) {
    final SwiperIndexMangler indexMangler = mIndexMangler;
    if (indexMangler == null) {
      Log.info("Index mangler not set.");
      // Without a mangler no ads are interleaved, so the swiper index and the origin index are the
      // same.
      return index;
    }

    return indexMangler.originIndex(index);
  }

  @Override
  public int swiperIndex(final int origin) {
    // Unlike originIndex, this requires onWillReloadData to have run first.
    Assertions.assertTrue(mIndexMangler != null);

    return mIndexMangler.swiperIndex(origin);
  }

  public void setPositionedAds(final List<PositionedAd> positionedAds) {
    Log.debug(positionedAds.toString());

    mPositionedAds = positionedAds;
  }
}
