/*
 * Mixes ad pages into a swiper by standing between it and the content's data source and delegate.
 * Calls at indexes the policy marks as ads go to the policy alone, and the rest reach the content
 * at the origin indexes the policy maps them to. Swiper calls pass through to the inner swiper,
 * with reloadData bracketed by the policy's reload hooks. All three setters must run before any
 * callback, as each field is used without a null check.
 */
package fi.selbenix.swiper;

import android.content.Context;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Sits between a swiper and the content's data source and delegate, adding the ad pages that the
 * policy places. Callers reach the swiper through this object, so indexes they see count the ad
 * pages; the content's own data source and delegate see origin indexes only.
 */
public class AdDisplayingDataSource implements Swiper, Swiper.DataSource, Swiper.Delegate {
    private final AdViewDisplayPolicy mPolicy;
    private Swiper.DataSource mOriginDataSource;
    private Swiper.Delegate mOriginDelegate;
    private Swiper mSwiper;
    /**
     * Only its emptiness is read, to flag the first appearance; it is never cleared, so after a
     * reload no appearance counts as first.
     */
    private final Set<Integer> mAppearedPages = new HashSet<>();

    public AdDisplayingDataSource(AdViewDisplayPolicy policy) {
        mPolicy = policy;
    }

    public void setOriginDataSource(Swiper.DataSource originDataSource) {
        mOriginDataSource = originDataSource;
    }

    public void setOriginDelegate(Swiper.Delegate originDelegate) {
        mOriginDelegate = originDelegate;
    }

    public void setSwiper(Swiper swiper) {
        mSwiper = swiper;
    }

    /** The swiper as a view, or null when it is not one. */
    public View getSwiperView() {
        return mSwiper instanceof View ? (View) mSwiper : null;
    }

    // Swiper.DataSource

    @Override
    public void setListener(Listener listener) {
        // Change notices from the content's data source go to this listener without passing
        // through the policy.
        mOriginDataSource.setListener(listener);
    }

    @Override
    public View getContentForPage(int index, Context context) {
        if (mPolicy.isAdIndex(index)) {
            return mPolicy.getAdViewForPage(index, context);
        }
        return mOriginDataSource.getContentForPage(mPolicy.originIndex(index), context);
    }

    @Override
    public void onDidRemovePage(View page, int index) {
        final boolean isAdIndex = mPolicy.isAdIndex(index);
        // The policy hears every removal with its ad flag; the content hears only its own pages,
        // by origin index.
        mPolicy.onRemovedPage(page, index, isAdIndex);
        if (!isAdIndex) {
            mOriginDataSource.onDidRemovePage(page, mPolicy.originIndex(index));
        }
    }

    @Override
    public int getPageCount() {
        return mOriginDataSource.getPageCount() + mPolicy.getAdViewCount();
    }

    // Swiper.Delegate

    @Override
    public void onPan(float horizontalPan, int pageToLeft, int pageToRight) {
        // Neither neighbour is checked for an ad, so an ad neighbour reaches the content as
        // whatever origin index the policy maps it to.
        mOriginDelegate.onPan(horizontalPan, mPolicy.originIndex(pageToLeft), mPolicy.originIndex(pageToRight));
    }

    @Override
    public void onPageDidAppear(int index) {
        final boolean isAdIndex = mPolicy.isAdIndex(index);
        // Read before the add, so only the very first appearance ever reports true.
        final boolean isFirstAppearance = mAppearedPages.isEmpty();
        mAppearedPages.add(index);
        // Read before the policy hears of the appearance, so a change the policy makes during
        // onPageAppeared applies from the next event; onPageDidDisappear reads it only after the
        // policy has been told.
        final boolean callbacksDisabled = mPolicy.areAppearanceCallbacksDisabled();
        mPolicy.onPageAppeared(this, index, isAdIndex, isFirstAppearance);
        if (!isAdIndex && !callbacksDisabled) {
            mOriginDelegate.onPageDidAppear(mPolicy.originIndex(index));
        }
    }

    @Override
    public void onPageDidDisappear(int index) {
        final boolean isAdIndex = mPolicy.isAdIndex(index);
        mPolicy.onPageDisappeared(this, index, isAdIndex);
        if (!isAdIndex && !mPolicy.areAppearanceCallbacksDisabled()) {
            mOriginDelegate.onPageDidDisappear(mPolicy.originIndex(index));
        }
    }

    // Swiper

    @Override
    public void reloadData() {
        // The policy learns the content count before the swiper reloads, so ads are placed before
        // any page is asked for.
        mPolicy.onWillReloadData(mOriginDataSource.getPageCount());
        mSwiper.reloadData();
        mPolicy.onDidReloadData();
    }

    @Override
    public int getCurrentPageIndex() {
        return mSwiper.getCurrentPageIndex();
    }

    @Override
    public void setCurrentPageIndex(int index, boolean animated) {
        mSwiper.setCurrentPageIndex(index, animated);
    }

    @Override
    public void insertPage(int index) {
        mSwiper.insertPage(index);
    }

    @Override
    public void removePage(int index) {
        mSwiper.removePage(index);
    }
}
