/*
 * Coordinates a paged book reader. It asks the Layouter to paginate the book for a layout spec and
 * feeds the resulting PagedViewLayout to a Swiper through an AdDisplayingDataSource, which wraps
 * the book-only data source and delegate defined here. It also keeps the reader's current
 * PositionMarker. mCurrentPositionMarker persists across relayouts, while mPagedViewLayout is null
 * whenever no finished layout exists, so every page query falls back to zero or empty results.
 * setPageSwiper and setTheme have to run before the swiper asks for page content, because
 * getContentForPage asserts on the swiper and renders with mTheme. Page and position changes go to
 * the ViewDelegate, and analytics-style events go to the ReaderUiEventListener.
 */
package fi.selbenix.books;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import fi.selbenix.common.Assertions;
import fi.selbenix.common.Log;
import fi.selbenix.swiper.AdDisplayingDataSource;
import fi.selbenix.swiper.Swiper;
import fi.selbenix.swiper.Swiper.DataSource;
import fi.selbenix.swiper.Swiper.Delegate;

import java.util.ArrayList;
import java.util.List;

class ReadingInteractor implements PositionedAdProvider.Listener, FixedAdPositionsAdViewPolicy.Listener {
    public interface ViewDelegate {
        void onStartLoading();

        void onPositionChanged(@NonNull PositionMarker positionMarker);

        void onTocChanged();

        void onPageNumberChanged();

        void onEndLoading();
    }

    private final Layouter mLayouter;
    private final FixedAdPositionsAdViewPolicy mAdViewPolicy;
    private final Toc mToc;
    private final Book mBook;
    private final ReaderUiEventListener mEventListener;
    private final AdDisplayingDataSource mAdDisplayingDataSource;
    private final ViewDelegate mViewDelegate;
    private Activity mActivity;
    /**
     * After setPageSwiper this holds the AdDisplayingDataSource wrapper rather than the swiper
     * passed in, so every reload and jump goes through the wrapper.
     */
    private Swiper mPageSwiper;
    /**
     * Null until a layout completes, and reset to null at the start of each new layout spec; every
     * reader of it checks for null first.
     */
    private PagedViewLayout mPagedViewLayout;
    private BookLayoutSpec mLayoutSpec;
    private Theme mTheme;

    /**
     * Set by the ad view policy through onPageAppeared and exposed by isOnAdPage.
     */
    private boolean mIsOnAdPage;
    // A convenience variable not to refire certain posts when handling the result
    // of a layout change.
    private boolean mIsChangingLayout;

    @NonNull
    private PositionMarker mCurrentPositionMarker;

    public ReadingInteractor(Activity activity,
                             Layouter layouter,
                             Toc toc,
                             Book book,
                             ReaderUiEventListener eventListener,
                             @NonNull PositionMarker initialPosition,
                             PositionedAdProvider positionedAdProvider,
                             RichieAdsAdProvider richieAdsAdProvider,
                             AdManagerAdLoader adManagerAdLoader,
                             ViewDelegate viewDelegate) {
        mActivity = activity;
        mLayouter = layouter;
        mToc = toc;
        mBook = book;
        mEventListener = eventListener;
        mCurrentPositionMarker = initialPosition;
        mViewDelegate = viewDelegate;

        // Ads known at construction seed the policy now, and later changes arrive through
        // onDidChangePositionedAds.
        positionedAdProvider.addListener(this);
        mAdViewPolicy = new FixedAdPositionsAdViewPolicy(richieAdsAdProvider, adManagerAdLoader, this);
        mAdViewPolicy.setPositionedAds(positionedAdProvider.positionedAds());

        // The wrapper is what the swiper actually talks to; the origin source and delegate below
        // only know about book pages.
        mAdDisplayingDataSource = new AdDisplayingDataSource(mAdViewPolicy);
        mAdDisplayingDataSource.setOriginDataSource(getOriginDataSource());
        mAdDisplayingDataSource.setOriginDelegate(getOriginDelegate());
    }

    /**
     * Flattens the TOC tree depth-first in pre-order, increasing level by one per nesting step.
     * Page numbers are 1-based, for example an entry at page index 4 shows page 5, and they are
     * null while no layout exists.
     */
    private void addTocEntries(@NonNull List<TocViewEntry> tocViewEntries, @NonNull List<TocEntry> entries, int level) {
        for (TocEntry entry : entries) {
            Integer pageNumber = null;
            if (mPagedViewLayout != null) {
                pageNumber = mPagedViewLayout.getPageIndexForPositionMarker(entry.getPositionMarker()) + 1;
            }

            @SuppressWarnings("UnnecessaryLocalVariable") final Integer finalPageNumber = pageNumber;
            tocViewEntries.add(new TocViewEntry(entry.getName(), level, finalPageNumber, entry.getPositionMarker()));
            addTocEntries(tocViewEntries, entry.getChildren(), level + 1);
        }
    }

    /**
     * Book-only data source: the ad wrapper decides which indices reach it.
     */
    private DataSource getOriginDataSource() {
        return  new DataSource() {
            @Override
            public void setListener(final Listener listener) {
                // We don't need to hold a reference to this listener, our real data-source will
                // do that.
            }

            @Override
            public View getContentForPage(int index, Context context) {
                // Content can only be requested after setPageSwiper and a finished layout, since
                // the page view is built from the layout and hosted in the wrapper's swiper view.
                Assertions.assertTrue(mPageSwiper != null);
                Assertions.assertTrue(mPagedViewLayout != null);

                View swiper = mAdDisplayingDataSource.getSwiperView();
                if (swiper == null) {
                    throw new IllegalStateException("No swiper view.");
                }

                return mPagedViewLayout.getViewForPage(mTheme, index, swiper);
            }

            @Override
            public void onDidRemovePage(View page, int index) {
                // We don't need to hold a reference to this view, so no need to release it.
            }

            @Override
            public int getPageCount() {
                // Returning 0 while laying out makes the swiper show no pages until
                // onLayoutFinished reloads it.
                if (mPagedViewLayout != null) {
                    return mPagedViewLayout.getPageCount();
                }

                return 0;
            }
        };
    }

    private Delegate getOriginDelegate() {
        return new Delegate() {
            @Override
            public void onPan(final float horizontalPan, final int pageToLeft, final int pageToRight) {

            }

            // While mIsChangingLayout is set, the marker is not overwritten from the page and no
            // navigation event is sent, because the page was chosen from the existing marker;
            // replacing it would snap the position to that page's marker. The page-number label is
            // refreshed in every case.
            @Override
            public void onPageDidAppear(int index) {
                Assertions.assertTrue(mPagedViewLayout != null);

                if (!mIsChangingLayout) {
                    mCurrentPositionMarker = mPagedViewLayout.getPositionMarker(index);
                    postPositionChanged();
                }
                postPageNumberChanged();
                if (!mIsChangingLayout) {
                    postNavigatedToPage(index);
                }
            }

            @Override
            public void onPageDidDisappear(int i) {
            }
        };
    }

    private void onLayoutFailed() {
        // TODO: should this send an event to parent.
    }

    /**
     * Ad positions are recomputed for the new layout before reloadData, so the wrapper sees the
     * new layout's ads when the swiper re-queries it. The flag is raised only around the reload
     * and the jump, so only page-appear callbacks fired during those two calls are treated as
     * layout-driven. The TOC is reposted afterwards because page numbers now exist.
     */
    private void onLayoutFinished(PagedViewLayout pagedViewLayout, int currentPageIndex) {
        mPagedViewLayout = pagedViewLayout;
        if (mPagedViewLayout != null) {
            mAdViewPolicy.onLayout(mPagedViewLayout);
        }

        mIsChangingLayout = true;
        Assertions.assertTrue(mPageSwiper != null);
        mPageSwiper.reloadData();
        mPageSwiper.setCurrentPageIndex(currentPageIndex, false);
        mIsChangingLayout = false;

        postLayoutChanged(currentPageIndex);
        postTocChanged();
    }

    /**
     * Pages are rendered with mTheme, so reloading rebuilds them in the new theme; before a swiper
     * is attached there is nothing to redraw.
     */
    private void onThemeChanged() {
        if (mPageSwiper != null) {
            mPageSwiper.reloadData();
        }
    }

    private ReaderUiEventListener.Orientation orientation() {
        Assertions.assertTrue(mLayoutSpec != null);
        return orientation(mLayoutSpec);
    }

    /**
     * Width must be strictly greater than height for LANDSCAPE, so a square 800x800 layout reports
     * PORTRAIT.
     */
    private static ReaderUiEventListener.Orientation  orientation(@NonNull BookLayoutSpec layoutSpec) {
        return (layoutSpec.getLayoutSize().width > layoutSpec.getLayoutSize().height)?
                ReaderUiEventListener.Orientation.LANDSCAPE:
                ReaderUiEventListener.Orientation.PORTRAIT;
    }

    private void postDismissed() {
        mEventListener.onDismissed(mBook);
    }

    /**
     * Listeners get 1-based page numbers, for example index 0 of a 120-page layout is reported as
     * page 1 of 120.
     */
    private void postLayoutChanged(int currentPageIndex) {
        Assertions.assertTrue(mPagedViewLayout != null);

        mEventListener.onLayoutChanged(mBook, orientation(), currentPageIndex + 1, mPagedViewLayout.getPageCount());
    }

    /**
     * Navigation events need the activity, so after destroy has cleared it they are dropped with a
     * debug log.
     */
    private void postNavigatedToPage(int currentPageIndex) {
        Assertions.assertTrue(mPagedViewLayout != null);

        if (mActivity == null) {
            Log.debug("Activity is being destroyed, ignoring.");
            return;
        }

        mEventListener.onNavigatedToPage(mActivity, mBook, currentPageIndex + 1, mPagedViewLayout.getPageCount());
    }

    private void postPageNumberChanged() {
        mViewDelegate.onPageNumberChanged();
    }

    private void postPositionChanged() {
        Assertions.assertTrue(mCurrentPositionMarker != null);

        mViewDelegate.onPositionChanged(mCurrentPositionMarker);
    }

    private void postPresented(@NonNull BookLayoutSpec layoutSpec) {
        Assertions.assertTrue(mTheme != null);

        mEventListener.onPresented(mBook, mTheme.getIdentifier(), orientation(layoutSpec));
    }

    private void postThemeChanged() {
        Assertions.assertTrue(mTheme != null);

        mEventListener.onThemeChanged(mBook, mTheme.getIdentifier());
    }

    private void postTocChanged() {
        mViewDelegate.onTocChanged();
    }

    /**
     * Clearing the activity here is what makes postNavigatedToPage ignore page changes that arrive
     * after teardown.
     */
    public void destroy() {
        mLayouter.destroy();
        mActivity = null;
    }

    /**
     * Derived from the marker rather than stored, so it always matches the current layout; 0 while
     * no layout exists.
     */
    public int getCurrentPageIndex() {
        if (mPagedViewLayout != null) {
            return mPagedViewLayout.getPageIndexForPositionMarker(mCurrentPositionMarker);
        } else {
            return 0;
        }
    }

    @NonNull
    public PositionMarker getCurrentPositionMarker()  {
        return mCurrentPositionMarker;
    }

    public DataSource getDataSource() {
        return mAdDisplayingDataSource;
    }

    public Delegate getDelegate() {
        return  mAdDisplayingDataSource;
    }

    public int getPageIndexForPositionMarker(PositionMarker positionMarker) {
        if (mPagedViewLayout != null) {
            return mPagedViewLayout. getPageIndexForPositionMarker(positionMarker);
        }

        return 0;
    }

    /**
     * Produces text such as "12 / 240" from the 0-based index 11, and an empty string while laying
     * out.
     */
    public String getPageNumberText() {
        if (mPagedViewLayout != null) {
            return (mPagedViewLayout.getPageIndexForPositionMarker(mCurrentPositionMarker) + 1)
                    + " / "
                    + (mPagedViewLayout.getPageCount());
        } else {
            return "";
        }
    }

    /**
     * Rebuilt on every call, so page numbers follow the latest layout.
     */
    public List<TocViewEntry> getTocList() {
        ArrayList<TocViewEntry> list = new ArrayList<>();
        addTocEntries(list, mToc.getTopLevelEntries(), 0);

        return list;
    }

    public boolean isOnAdPage() {
        return mIsOnAdPage;
    }

    // -------------------------------------------------------------------------------------------
    // PositionedAdProvider.Listener
    @Override
    public void onDidChangePositionedAds(final List<PositionedAd> positionedAds) {
        Log.info("Positioned ads changed to: " + positionedAds);
        mAdViewPolicy.setPositionedAds(positionedAds);

        // A change in ads shifts swiper indices. The policy is recomputed for the current layout
        // before reloadData, and the book page index from the current marker is passed through
        // swiperIndex when jumping back.
        if (mPagedViewLayout != null && mPageSwiper != null) {
            int currentPageIndex = mPagedViewLayout.getPageIndexForPositionMarker(mCurrentPositionMarker);
            mAdViewPolicy.onLayout(mPagedViewLayout);
            mPageSwiper.reloadData();
            mPageSwiper.setCurrentPageIndex(mAdViewPolicy.swiperIndex(currentPageIndex), false);
        }
    }

    // -------------------------------------------------------------------------------------------

    public void onDismissed() {
        postDismissed();
    }

    @Override
    public void onPageAppeared(final boolean isAd) {
        mIsOnAdPage = isAd;
    }

    /**
     * The view is notified before the swiper moves. Without a layout the marker is only stored,
     * and the next finished layout maps it to a page.
     */
    public void setCurrentPositionMarker(@NonNull PositionMarker positionMarker) {
        mCurrentPositionMarker = positionMarker;

        postPositionChanged();

        if (mPagedViewLayout != null && mPageSwiper != null) {
            int pageIndex = mPagedViewLayout.getPageIndexForPositionMarker(positionMarker);
            mPageSwiper.setCurrentPageIndex(pageIndex, false);
        }
    }

    /**
     * An equal spec is ignored, so rotations or resizes that produce the same spec do not
     * relayout. Only the very first spec posts the presented event, which needs mTheme already
     * set. The layout is cleared and the swiper reloaded so it shows zero pages and the page label
     * and TOC go empty while the layouter runs.
     */
    public void setLayoutSpec(@NonNull final BookLayoutSpec layoutSpec) {
        if (mLayoutSpec != null && mLayoutSpec.equals(layoutSpec)) {
            return;
        }

        if (mLayoutSpec == null) {
            postPresented(layoutSpec);
        }

        mLayoutSpec = layoutSpec;
        Log.info("New layout spec " + mLayoutSpec);

        mViewDelegate.onStartLoading();

        mPagedViewLayout = null;
        if (mPageSwiper != null) {
            mPageSwiper.reloadData();
        }

        postPageNumberChanged();
        postTocChanged();

        mLayouter.layoutBook(layoutSpec, new Layouter.Callback() {
            @Override
            public void onBookLayout(PagedViewLayout pagedViewLayout) {
                // Reference comparison discards results for a spec that has since been replaced.
                // An equal spec returns early above and keeps the same object, so a current result
                // is never dropped by this check.
                if (mLayoutSpec == layoutSpec) {
                    mViewDelegate.onEndLoading();

                    if (pagedViewLayout != null) {
                        Log.info("PagedViewLayout done with " + layoutSpec);

                        // The marker is read at completion time, so a position set during layout
                        // is honoured.
                        int currentPageIndex = pagedViewLayout.getPageIndexForPositionMarker(mCurrentPositionMarker);
                        onLayoutFinished(pagedViewLayout, currentPageIndex);
                    } else {
                        Log.error("Creating layout failed, layout spec " + layoutSpec + ".");
                        onLayoutFailed();
                    }
                }
            }
        });
    }

    /**
     * The real swiper goes inside the wrapper, and this class keeps the wrapper so its own reloads
     * and jumps pass through it.
     */
    public void setPageSwiper(Swiper pageSwiper) {
        mAdDisplayingDataSource.setSwiper(pageSwiper);
        mPageSwiper = mAdDisplayingDataSource;
    }

    /**
     * The first theme posts no change event, because postPresented already reports it. setTheme
     * must precede the first setLayoutSpec, since postPresented asserts a theme.
     */
    public void setTheme(Theme theme) {
        boolean shouldPostChange = mTheme != null;

        mTheme = theme;
        onThemeChanged();

        if (shouldPostChange) {
            postThemeChanged();
        }
    }
}
