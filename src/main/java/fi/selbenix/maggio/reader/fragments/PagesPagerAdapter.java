package fi.selbenix.maggio.reader.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import fi.selbenix.common.Log;
import fi.selbenix.common.Orientation;
import fi.selbenix.common.analytics.AnalyticsUtils;
import fi.selbenix.maggio.reader.Maggio;
import fi.selbenix.maggio.reader.model.view.IssueViewModel;
import fi.selbenix.maggio.reader.model.view.PageViewModel;
import fi.selbenix.maggio.reader.model.view.SpreadViewModel;
import fi.selbenix.maggio.reader.rendering.RuleEngine;
import fi.selbenix.maggio.reader.view.FragmentStatePagerAdapter;
import fi.selbenix.maggio.reader.view.SpreadPager;
import fi.selbenix.maggio.reader.view.SpreadView;
import fi.selbenix.maggio.reader.view.ViewPager;
import fi.selbenix.maggio.reader.view.ZoomView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PagesPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener, ZoomView.ZoomViewListener
{
	private PageChangeListener mPageChangeListener;
	private WeakReference<Activity> mActivity;
	private IssueViewModel mIssue;
	private RuleEngine mRuleEngine;
	private Maggio.IssuePresentationInfo mIssuePresentationInfo;
	/**
	 * mOrientation is the applied layout orientation. mPendingOrientation is the requested one,
	 * applied once the pager size matches.
	 */
	private Orientation mOrientation = Orientation.INVALID;
	private Orientation mPendingOrientation = Orientation.INVALID;
	/** Cached offsets of the page stops, recalculated lazily when null. */
	private int[] mStopOffsets;

	/** Page to show once the first layout has been done. */
	private PageViewModel mPendingCurrentPage;
	/** Gesture to use when setting mPendingCurrentPage. */
	@Nullable private String mPendingCurrentPageGesture;
	private PageViewModel mCurrentPage;
	private SpreadViewModel mCurrentZoomedPortraitSpread;
	private SpreadView mCurrentZoomedSpreadView;
	private SpreadPager mSpreadPager;
	/**
	 * mStartingZoomingSpreadView is a temporary field used in zooming callback management.
	 * When it is set, the next onZoomed on the same SpreadView starts the zooming mode.
	 */
	private SpreadView mStartingZoomingSpreadView;
	/**
	 * mBeforeZoomStopIndex indicates the original stop index when zooming on a single page.
	 * -1 is used if not zooming a single page.
	 */
	private int mBeforeZoomStopIndex = -1;
	/**
	 * This is the last stop reported by onScrollingFinished, and it sets the swipe direction for
	 * analytics.
	 */
	private int mLastStopIndex;
	/** True if no view is attached to this adapter yet, or the view has been removed from window. */
	private boolean mFirstLayout;
	/**
	 * mManagingZoom is true while startZooming() or endZooming() is adjusting the pager,
	 * and upcoming layout changed notifications are to be ignored until the whole
	 * "fake change" has been done.
	 */
	private boolean mManagingZoom;
	/** True during the time between before and after onSizeChanged callbacks. */
	private boolean mInOnSizeChanged;
	/** Enables rendering SpreadViews with crosswords. */
	private boolean mEnableCrosswords;

	public interface PageChangeListener
	{
		void onPageChanged();
	}

	public PagesPagerAdapter(@NonNull Activity activity, @NonNull FragmentManager fm, @NonNull RuleEngine ruleEngine, @NonNull String issuePresentationIdentifier, @NonNull IssueViewModel issue, @NonNull SpreadPager spreadPager, @NonNull PageChangeListener pageChangeListener, Boolean enableCrosswords)
	{
		super(fm);
		mActivity = new WeakReference<>(activity);
		mRuleEngine = ruleEngine;
		mIssue = issue;
		mSpreadPager = spreadPager;
		mIssuePresentationInfo = Maggio.getInstance().getPresentationInfo(issuePresentationIdentifier);
		mPageChangeListener = pageChangeListener;
		mEnableCrosswords = enableCrosswords;

		mFirstLayout = true;
		mSpreadPager.setAdapter(this);
		mSpreadPager.setOnPageChangeListener(this);
		mSpreadPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout()
			{
				/**
				 * Handle first layout with SpreadPager.getWindowToken to work around an edge case.
				 * The edge case is that onGlobalLayout is called already before 'this' has been added
				 * to the window, with in an inconsistent layout state.
				 * We ignore calls to onGlobalLayout until the window has been attached.
				 */
				if (mFirstLayout && mSpreadPager.getWindowToken() != null)
				{
					mFirstLayout = false;
					if (mPendingCurrentPage != null)
					{
						/**
						 * The normal onSizeChanged handling triggers the setPagerPage($mPendingCurrentPage) using mInOnSizeChanged := true.
						 * But in first layout we have to simulate.
						 */
						boolean inOnSizeChangedOriginalValue = mInOnSizeChanged;
						// Setting this keeps onMoveToPageStop from running inside setPagerPage.
						// The call below then applies the page once, with the gesture.
						mInOnSizeChanged = true;
						setPagerPage(mPendingCurrentPage);
						mInOnSizeChanged = inOnSizeChangedOriginalValue;
						mPendingCurrentPage = null;
					}
					onMoveToPageStop(mSpreadPager.getCurrentStopPoint(), mPendingCurrentPageGesture);
					mPendingCurrentPageGesture = null;
				}
			}
		});
	}

	public void onOrientationChange(@NonNull Orientation orientation)
	{
		if (mIssue == null) {
			throw new IllegalStateException("Must have issue");
		}
		if (!orientation.isValid()) {
			throw new IllegalArgumentException("Invalid orientation");
		}
		if (mPendingOrientation == orientation) {
		
			return;
		}
		mPendingOrientation = orientation;
		// Only the first valid orientation is applied at once. Later ones wait for onSizeChanged
		// to see a matching pager aspect ratio.
		if (mOrientation == Orientation.INVALID) {
			updateOrientation();
		}

		// Ensure we properly end zooming in current layout and not during the queued layout.
		endZooming();
	}

	/**
	 * Check whether we can currently begin zooming.
	 * @param zoomableView ZoomableView which is currently trying to begin zooming. Currently ignored.
	 * @return True, if not scrolling in SpreadPager.
	 */
	@Override
	public boolean canBeginZooming(@NonNull ZoomView zoomableView)
	{
		return !mSpreadPager.isDraggingOrScrolling();
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
	{
		SpreadFragment fragment = (SpreadFragment) object;
		// The fragment is recycled before the superclass forgets it. Its stored slot must hold
		// this same instance.
		fragment.recycle();
		SpreadFragment stored = (SpreadFragment) super.getFragment(position);
		if (stored != fragment)
			throw new IllegalStateException("Internal state mismatch for index " + position + ", stored " + stored + ", but got back " + fragment);
		super.destroyItem(container, position, object);
	}

	@NonNull
	public PageViewModel getCurrentPage()
	{
		// On first layout special case, report pending state. Otherwise mCurrentPage is the correct layout state.
		return mFirstLayout ? (mPendingCurrentPage != null ? mPendingCurrentPage : mIssue.getPage(0)) : mCurrentPage;
	}

	@Override
	@NonNull
	public Fragment getItem(int index)
	{
		SpreadViewModel spread = mIssue.getSpread(index);
		SpreadFragment fragment = SpreadFragment.newInstance(index, mIssuePresentationInfo.getIdentifier(), mEnableCrosswords);
		fragment.setZoomViewListener(this);
		updateSpreadFragment(spread, fragment);
		return fragment;
	}

	@Override
	public int getPageCount()
	{
		return mIssue.spreadCount();
	}

	@Override
	public int getPageStopCount()
	{
		int p = useOnePagePortraitMode() ? mIssue.pageCount() : mIssue.spreadCount();
		// The zoomed portrait spread takes one stop instead of two. An issue of 4 pages then has 3
		// stops.
		return mCurrentZoomedPortraitSpread != null ? p - 1 : p;
	}

	@Override
	public int getPageStopPointOffset(int index)
	{
		if (mStopOffsets == null) {
			precalcPageStopOffsets();
		}

		return mStopOffsets[index];
	}

	/** Calculate offsets for all page stops in mStopOffsets. */
	private void precalcPageStopOffsets()
	{
		// In one-page portrait mode every page is a stop, and a margin follows the last page of
		// each spread. With pages [0], [1,2], [3], a page width of 1000 and a margin of 20, the
		// offsets are 0, 1020, 2020 and 3040.
		int stopCount = getPageStopCount();
		mStopOffsets = new int[stopCount];

		if (useOnePagePortraitMode()) {
			int pageWidth = getSpreadPagerWidth();
			int offset = 0;

			for (int stopIndex = 0; stopIndex < stopCount; stopIndex++) {
				// Skip the spread that is just being zoomed and is to be reverted later on.
				boolean afterZooming = false;
				int originalStopIndex = stopIndex;
				// While a portrait spread is zoomed, its two page stops act as one, so stops from
				// mBeforeZoomStopIndex onward map to the next page. Zooming at page 1 in the
				// example above gives 3 stops at 0, 1020 and 2040.
				if (mBeforeZoomStopIndex != -1 && stopIndex >= mBeforeZoomStopIndex) {
					originalStopIndex++;
					afterZooming = true;
				}

				PageViewModel page = mIssue.getPage(originalStopIndex);
				SpreadViewModel spread = page.getSpread();
				mStopOffsets[stopIndex] = offset;
				offset += pageWidth;
				if (page == spread.getLastPage() || afterZooming) {
					offset += mSpreadPager.getPageMargin(); // Add margin to every end-of-spread stop.
				}
			}
		} else {
			for (int stopIndex = 0; stopIndex < stopCount; stopIndex++) {
				// Each spread is one stop here, so the offset is a fixed stride. A width of 1000
				// and a margin of 20 put stop 3 at 3060.
				int offset = (mSpreadPager.getWidth() + mSpreadPager.getPageMargin()) * stopIndex;
				mStopOffsets[stopIndex] = offset;
			}
		}
	}

	@Override
	public int getPageWidth(int spreadIndex)
	{
		if (useOnePagePortraitMode()) {
			SpreadViewModel spread = mIssue.getSpread(spreadIndex);
			// The zoomed spread shrinks to one pager width, which matches the collapsed stop in
			// precalcPageStopOffsets.
			if (spread == mCurrentZoomedPortraitSpread) {
				return getSpreadPagerWidth();
			} else {
				return getSpreadPagerWidth() * spread.getPageCount();
			}
		}
		return getSpreadPagerWidth();
	}

	@Override
	public void notifyScrollStopsChanged()
	{
		mStopOffsets = null;
		super.notifyScrollStopsChanged();
	}

	public void onAppear()
	{
		if (mPendingCurrentPage == null) {
			// Skip while a pending page is still waiting for the first layout.
			for (View view : mSpreadPager.getExistingViews()) {
				if (view instanceof SpreadView) {
					SpreadView spreadView = (SpreadView) view;
					if (spreadView.getSpread() == mCurrentPage.getSpread()) {
						spreadView.didAppearAt(mCurrentPage.getPage());
					}
				}
			}
		}
	}

	public void onDestroy()
	{
		for (View view : mSpreadPager.getExistingViews()) {
			if (view instanceof SpreadView) {
				SpreadView sv = (SpreadView) view;
				sv.dispose();
			}
		}
	}

	@Override
	public void onPageScrolled(ViewPager viewPager, int position, int offsetPixels)
	{
		// Not needed
	}

	@Override
	public void onPageSelected(ViewPager viewPager, int page)
	{
		mPageChangeListener.onPageChanged();
	}

	@Override
	public void onPageScrollStateChanged(ViewPager viewPager, int state)
	{
		// Not needed
	}

	@Override
	public void onPan(@NonNull ZoomView zoomView)
	{
		SpreadView sv = (SpreadView) zoomView;
		PageViewModel page = sv.getCentermostPageView().getPage();
		if (page != null && mCurrentPage != page) {
			// Analytics fire only when the page changes, with the gesture "pan". mCurrentPage
			// follows the centermost page, but keeps its value when that is null.
			mIssuePresentationInfo.getAnalyticsListener().onNavigatedToPage(mActivity.get(), null, page.getIndexInIssue(), page.getContentIndexInIssue(), page.getIssue().pageCount(), page.getGuid(), page.getTitle(), page.getKicker(), page.getAnalyticsID(), "pan", AnalyticsUtils.getAnalyticsOrientation(mOrientation));
		} else if (page == null) {
			Log.warn("Page is null.");
		}
		if (page != null)
			mCurrentPage = page;
	}

	@Override
	public void onScrollingFinished(@NonNull ViewPager viewPager, int spreadIndex)
	{
		if (mLastStopIndex == spreadIndex) {
			return;
		}
		// Moving to a higher stop index counts as a left swipe. mLastStopIndex starts at 0.
		String gesture = mLastStopIndex < spreadIndex ? "leftswipe" : "rightswipe";
		mLastStopIndex = spreadIndex;
		onMoveToPageStop(spreadIndex, gesture);
	}

	@Override
	public void onSizeChanged(@NonNull ViewPager viewPager, int w, int h)
	{
		/**
		 * Explanation: When enabling a rotation config, there is an special case of inconsistency in the onSizeChanged process.
		 *  For example, when enabling an upside down rotation in a device with fixed portrait orientation, the first onSizedChanged call
		 *  is without a change in width or height of the mSpreadPager. When this happens, most of the variable values aren't taken
		 *  into consideration with calculations and generates a wrong view state.
		 *  The consequence is a page that has different sizies between the spread pages and the one you are seeing in front.
		 *  A few calls after, it will work normally, but isn't our expected behavior.
		 *  To fix this, added an extra condition to completely omit the first onSizeChanged call when that behavior happens.
		 */
		if (	(mPendingOrientation == Orientation.PORTRAIT && mSpreadPager.getWidth() > mSpreadPager.getHeight()) ||
				(mPendingOrientation == Orientation.LANDSCAPE && mSpreadPager.getWidth() < mSpreadPager.getHeight())) {
			return;
		}
		boolean orientationChanged = (mOrientation != mPendingOrientation);
		updateOrientation();

		Log.debug("SectionsPagerAdapter onSizeChanged (" + w + ", " + h + "), orientation " + mOrientation);
		Log.debug("......getSpreadPagerWidth = " + getSpreadPagerWidth());
		Log.debug("......mSpreadPager.layoutParams " + mSpreadPager.getLayoutParams());


		if (mOrientation == Orientation.PORTRAIT)
		{
			if (mSpreadPager.getWidth() > mSpreadPager.getHeight())
				throw new IllegalStateException("SpreadPager has invalid aspect ratio " + mSpreadPager);
		}
		else
		{
			if (mSpreadPager.getWidth() < mSpreadPager.getHeight())
				throw new IllegalStateException("SpreadPager has invalid aspect ratio " + mSpreadPager);
		}

		// Stops must be recomputed before the pager is moved. Fragments are updated after the new
		// orientation, because forcing a one-page layout depends on it.
		precalcPageStopOffsets();
		notifyScrollStopsChanged();
		if (orientationChanged && mCurrentPage != null) {
			boolean inOnSizeChangedOriginalValue = mInOnSizeChanged;
			mInOnSizeChanged = true;
			setPagerPage(mCurrentPage);
			mInOnSizeChanged = inOnSizeChangedOriginalValue;
		}
		notifyPageWidthsChanged();

		for (int i = 0; i < getFragmentCount(); i++) {
			SpreadFragment sf = (SpreadFragment) super.getFragment(i);
			if (sf != null)
				updateSpreadFragment(sf.getSpread(), sf);
		}

		if (mCurrentPage != null)
		{
			// Re-entry is refused because the flag would be cleared too early by the inner call.
			if (mInOnSizeChanged)
				throw new IllegalStateException("Is already in onSizeChanged.");
			
			mInOnSizeChanged = true;
		
			// With mInOnSizeChanged set, the stop change keeps mCurrentPage instead of recomputing
			// it from the new stop.
			setPagerPage(mCurrentPage);

			mInOnSizeChanged = false;
		}
	}

	public void onStop()
	{
		for (View view : mSpreadPager.getExistingViews()) {
			if (view instanceof SpreadView) {
				SpreadView spreadView = (SpreadView) view;
				spreadView.didDisappear(true);
			}
		}
	}

	@Override
	public void onZoomed(@NonNull ZoomView zoomView, double scale)
	{
		SpreadView spreadView = (SpreadView) zoomView;
		Log.debug("onZoomed " + zoomView + " to " + scale + ", mManagingZoom " + mManagingZoom);

		if (mManagingZoom) {
			// Ignore zoom callbacks caused by our own zoom management.
			return;
		}
		// A zoom on a different view ends the current zoom before it fails.
		if (mStartingZoomingSpreadView != null && mStartingZoomingSpreadView != spreadView) {
			endZooming();
			throw new IllegalStateException("Can't be zooming other spreadViews than the one that just began zooming.");
		}
		if (mStartingZoomingSpreadView != null) {
			mStartingZoomingSpreadView = null;
			startZooming(spreadView);
		}
	}

	@Override
	public void onZoomingBegan(@NonNull ZoomView zoomView)
	{
		// Any existing zoom state is ended, and the new zoom is refused rather than stacked.
		if (mCurrentZoomedSpreadView != null) {
			endZooming();
			Log.error("Can't start zooming while has currently zoomed spreadView.");
			return;
		}
		if (mCurrentZoomedPortraitSpread != null) {
			endZooming();
			Log.error("Can't start zooming while has currently zoomed spread.");
			return;
		}
		if (mStartingZoomingSpreadView != null) {
			endZooming();
			Log.error("Can't be start zooming while is waiting for zooming start for previous spread view.");
			return;
		}

		SpreadView spreadView = (SpreadView) zoomView;
		Log.debug("onZoomingBegan for spread " + spreadView.getSpread());
		Log.debug("-     mCurrentPage " + mCurrentPage);
		Log.debug("-     currentScrollStop " + mSpreadPager.getCurrentStopPoint());

		if (useOnePagePortraitMode() && mCurrentPage.getIndexInIssue() != mSpreadPager.getCurrentStopPoint()) {
			Log.warn("StopPoint vs currentPage mismatch");
		}

		if (mCurrentPage.getSpread() != spreadView.getSpread()) {
			// This should in theory never happen as swiping to next SpreadFragment should trigger an endZooming.
			throw new IllegalStateException("Current page's spread doesn't match zooming spreadView.");
		}

		startZooming(spreadView);
	}

	@Override
	public void onZoomingEnded(@NonNull ZoomView zoomView)
	{
		SpreadView spreadView = (SpreadView) zoomView;
		Log.debug("onZoomingEnded for spread " + spreadView.getSpread());

		// This ignores only the callback raised by endZooming's own resetZoom on the zoomed view.
		if (mManagingZoom && mCurrentZoomedSpreadView == zoomView) {
			// Ignore this call from endZooming()
			return;
		}

		endZooming(spreadView);
	}

	@Override
	public void onZoomingWillEnd(@NonNull ZoomView zoomView)
	{
		// Ending the zooming of a portrait spread restores the one-page stops before the zoom is reset.
		SpreadView spreadView = (SpreadView) zoomView;
		Log.debug("onZoomingWillEnd for spread " + spreadView.getSpread());

		if (mCurrentZoomedPortraitSpread != null) {
			endZoomingOnePagePortraitMode(spreadView);
		}
	}

	public void setCurrentPage(@NonNull PageViewModel page, @Nullable String gesture)
	{
		endZooming();
		// Before the first layout, the page and gesture are kept until onGlobalLayout applies
		// them.
		if (mFirstLayout) {
			mPendingCurrentPage = page;
			mPendingCurrentPageGesture = gesture;
		} else {
			if (mCurrentPage == page)
				return;
			// Pass the new page directly, as mCurrentPage still holds the old one at this point.
			setPagerPage(page);
			onMoveToPageStop(mSpreadPager.getCurrentStopPoint(), gesture);
		}
	}

	public void viewRemovedFromWindow()
	{
		mFirstLayout = true;
	}

	private static Orientation getAnyOrientation(@NonNull IssueViewModel issue)
	{
		// Don't make a strict assumption, in case landscape presentation may ever be impossible.
		return issue.supportsPortrait() ? Orientation.PORTRAIT : Orientation.LANDSCAPE;
	}

	private static int getDeviceOrientationFromDisplay(@NonNull Display display)
	{
		Point p = new Point();
		display.getSize(p);
		// A square display counts as portrait.
		return (p.x > p.y) ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
	}

	private static int getDeviceOrientation(@NonNull Display display, @NonNull Configuration configuration)
	{
		int orientation = configuration.orientation;
		// Orientation can be ORIENTATION_UNDEFINED; fall back to the display size then.
		if (orientation != Configuration.ORIENTATION_UNDEFINED) {
			return orientation;
		}
		return getDeviceOrientationFromDisplay(display);
	}

	private static Orientation getIssueOrientation(@NonNull IssueViewModel issue, int deviceOrientation)
	{
		// This is default.
		Orientation orientation = Orientation.INVALID;
		if (deviceOrientation == Configuration.ORIENTATION_PORTRAIT && issue.supportsPortrait()) {
			orientation = Orientation.PORTRAIT;
		}
		// "else if" on purpose: if the device is portrait but does NOT support portrait, use landscape instead.
		else if ((deviceOrientation == Configuration.ORIENTATION_LANDSCAPE && issue.supportsLandscape()) || (issue.supportsPortrait() && issue.usesSpreadLayout())) {
			orientation = Orientation.LANDSCAPE;
		}
		return orientation;
	}

	@NonNull
	public static Orientation orientationForIssue(@NonNull Display display, @NonNull Configuration configuration, @NonNull IssueViewModel issue)
	{
		Orientation orientation = getIssueOrientation(issue, getDeviceOrientation(display, configuration));
		// If there's no valid issue orientation, they'll get one by using the available.
		return orientation == Orientation.INVALID ? getAnyOrientation(issue) : orientation;
	}

	/**
	 * Returns the page for a stop index. In one-page portrait mode every page is a stop,
	 * otherwise every spread is a stop and its first page is returned.
	 *
	 * @param pageIndex The stop index
	 * @return PageViewModel page
	 */
	@NonNull
	private PageViewModel getPageAtStopIndex(int pageIndex)
	{
		PageViewModel page;
		if (useOnePagePortraitMode()) {
			page = mIssue.getPage(pageIndex);
		} else {
			SpreadViewModel spread = mIssue.getSpread(pageIndex);
			page = spread.getFirstPage();
		}
		return page;
	}

	private int getSpreadPagerWidth()
	{
		int spreadPagerWidth = mSpreadPager.getClientWidth();
		// This throws until the pager has been laid out, so stop and width calculations need a
		// measured pager.
		if (spreadPagerWidth <= 0) {
			throw new IllegalStateException("Invalid mSpreadPager width");
		}
		return spreadPagerWidth;
	}

	private void endZooming(@NonNull SpreadView spreadView)
	{
		if (mManagingZoom) {
			Log.error("Invalid internal state: mManagingZoom == true in endZooming.");
			throw new IllegalStateException("Invalid internal state");
		}
		if (spreadView != mCurrentZoomedSpreadView) {
			throw new IllegalStateException("Ending zooming SpreadView doesn't match.");
		}
		// While this is set, the onZoomingEnded caused by resetZoom and the stop change below are
		// ignored.
		mManagingZoom = true;
		Log.debug("Ending zooming for spreadView " + spreadView);
		Log.debug(".    currentStopPoint " + mSpreadPager.getCurrentStopPoint());
		Log.debug(".    mCurrentPage " + mCurrentPage);
		Log.debug(".    mBeforeZoomStopIndex " + mBeforeZoomStopIndex);

		spreadView.resetZoom();

		// onZoomingWillEnd may already have restored portrait mode, so it is done here only if it
		// is still pending.
		if (mCurrentZoomedPortraitSpread != null) {
			endZoomingOnePagePortraitMode(spreadView);
		}
		mCurrentZoomedSpreadView = null;
		mManagingZoom = false;
	}

	private void endZoomingOnePagePortraitMode(@NonNull SpreadView spreadView)
	{
		Log.debug("endZoomingOnePagePortraitMode " + spreadView);
		SpreadViewModel spread = spreadView.getSpread();
		if (spread != mCurrentZoomedPortraitSpread) {
			Log.error("Ending zooming SpreadView doesn't match: spreadView '" + spreadView + "' spread '" + spreadView.getSpread() + "', mCurrentZoomedPortraitSpread '" + mCurrentZoomedPortraitSpread + "'.");
			throw new IllegalStateException("Ending zooming SpreadView doesn't match.");
		}

		if (mCurrentZoomedPortraitSpread.getPageCount() != 2) {
			Log.error(new StringBuilder().append("Ending portrait spread mode zooming for spread that doesn't have two pages ").append(mCurrentZoomedPortraitSpread).toString());
			throw new IllegalStateException("Ending portrait spread mode zooming for spread that doesn't have two pages.");
		}

		// Target is to put the same page in center at the end of zooming.
		// Back up the index before resetting the zoom state.
		int targetToCenterStopPageIndex = mCurrentPage.getIndexInIssue();
		// Clear the zoom state before notifyScrollStopsChanged so that the stops are recomputed
		// with every page as its own stop.
		mCurrentZoomedPortraitSpread = null;
		mBeforeZoomStopIndex = -1;
		mStopOffsets = null;

		PointF targetCenter = new PointF();
		PointF viewCenter = new PointF(mSpreadPager.getWidth() / 2, mSpreadPager.getHeight() / 2);
		boolean success = convertPointFromAncestorViewToChildView(viewCenter, spreadView, mSpreadPager, targetCenter);
		if (!success) {
			// Continue anyway, though the target center might then be bogus.
			Log.warn("Couldn't get targetCenter in spreadView '" + spreadView + "' from viewCenter " + viewCenter + " in mSpreadPager '" + mSpreadPager + "'.");
		}
		PointF contentPosition = spreadView.getContentPoint(targetCenter.x, targetCenter.y);
		// Shift the point left by half the pager width in content units. A pager 1000 wide at zoom
		// 2 moves it by 250.
		contentPosition.x -= viewCenter.x / spreadView.getCurrentZoom();

		notifyPageWidthChanged(spreadView.getSpread().getIndexInIssue());
		notifyScrollStopsChanged();

		mSpreadPager.setCurrentStopPoint(targetToCenterStopPageIndex);
		spreadView.requestLayout();
		// The pan happens only when the current page is the right page. A left page lines up with
		// its restored stop without one.
		if (mCurrentPage.getSpread().getRightPage() == mCurrentPage) {
			spreadView.panContentPointToCenter(contentPosition.x, contentPosition.y);
		}
	}

	private void endZooming()
	{
		if (mCurrentZoomedSpreadView != null) {
			endZooming(mCurrentZoomedSpreadView);
		}
	}

	private boolean useOnePagePortraitMode()
	{
		// This throws before the first valid orientation is applied, so stop calculations must not
		// run earlier.
		if (!mOrientation.isValid())
			throw new IllegalStateException("Invalid orientation");

		return (mIssue.usesSpreadLayout() && mOrientation == Orientation.PORTRAIT);
	}

	/**
	 * Converts a point from ancestor's coordinate system to child's coordinate system.
	 *
	 * @param pointInAncestor The input point in ancestor's coordinate system.
	 * @param child The descendant view whose coordinate system is the target.
	 * @param ancestor The view that pointInAncestor is related to.
	 * @param pointInChild Receives the point in child's coordinate system. Do not set the initial contents of this parameter.
	 * @return True if the conversion was successful. False if child was not found to be ancestor's descendant.
	 */
	private static boolean convertPointFromAncestorViewToChildView(@NonNull PointF pointInAncestor, @NonNull View child, @NonNull View ancestor, @NonNull PointF pointInChild)
	{
		List<View> ancestors = new ArrayList<>();
		// The walk goes up from the child. If the ancestor is never reached, pointInChild is left
		// untouched and false is returned.
		View rv = (View) child.getParent();
		ancestors.add(child);

		boolean success = false;
		while (rv != null) {
			if (rv == ancestor) {
				pointInChild.x = pointInAncestor.x + ancestor.getScrollX();
				pointInChild.y = pointInAncestor.y + ancestor.getScrollY();
				success = true;
				break;
			}

			ancestors.add(rv);
			rv = (View) rv.getParent();
		}

		if (success) {
			// The point is applied from the topmost view below the ancestor down to the child.
			// Each step removes that view's position and scroll, then divides by its scale.
			for (int i = ancestors.size() - 1; i >= 0; i--) {
				View thisView = ancestors.get(i);
				float x = pointInChild.x - thisView.getX() - thisView.getScrollX();
				float y = pointInChild.y - thisView.getY() - thisView.getScrollY();

				float scaleX = thisView.getScaleX();
				float scaleY = thisView.getScaleY();
				pointInChild.x = x / scaleX;
				pointInChild.y = y / scaleY;
			}
			return true;
		} else {
			return false;
		}
	}

	private void startZooming(@NonNull SpreadView spreadView)
	{
		if (mCurrentZoomedSpreadView != null) {
			Log.error("mCurrentZoomedSpreadView is not null '" + mCurrentZoomedSpreadView + "'.");
		}
		// Set first, so that the zoom and stop callbacks raised by the changes below are ignored.
		// It is cleared only at the end of this method.
		mManagingZoom = true;
		mCurrentZoomedSpreadView = spreadView;
		Log.debug("Start zooming SpreadView: " + mCurrentZoomedSpreadView);
		if (useOnePagePortraitMode() && spreadView.getSpread().getPageCount() > 1) {
			if (mCurrentPage.getIndexInIssue() != mSpreadPager.getCurrentStopPoint()) {
				Log.error("Current stopPoint " + mSpreadPager.getCurrentStopPoint() + " doesn't match current page " + mCurrentPage + ".");
				throw new IllegalStateException("Current stopPoint doesn't match current page.");
			}
			mCurrentZoomedPortraitSpread = spreadView.getSpread();

			PointF targetCenter = new PointF();
			PointF viewCenter = new PointF(mSpreadPager.getWidth() / 2, mSpreadPager.getHeight() / 2);
			boolean success = convertPointFromAncestorViewToChildView(viewCenter, spreadView, mSpreadPager, targetCenter);
			if (!success) {
				// Continue anyway, though the target center might then be bogus.
				Log.warn("Couldn't get targetCenter in spreadView '" + spreadView + "' from viewCenter " + viewCenter + " in mSpreadPager '" + mSpreadPager + "'.");
			}
			spreadView.debugPrintStuff();
			PointF contentPosition = spreadView.getContentPoint(targetCenter.x, targetCenter.y);

			// Adjust stop point indexes to zero base in portrait and one page per spread situation (and always one page for the right-most page of a spread)
			int n = mBeforeZoomStopIndex = mSpreadPager.getCurrentStopPoint();
			if (mCurrentPage.getSpread().getPageCount() > 1 && mCurrentPage.getSpread().getRightPage() == mCurrentPage) {
				mBeforeZoomStopIndex = n - 1;
			}
			mStopOffsets = null;

			notifyPageWidthChanged(spreadView.getSpread().getIndexInIssue());
			notifyScrollStopsChanged();

			// After the collapse, the merged stop has the left page's index. Zooming from the
			// right page at stop 2 therefore lands on stop 1.
			if (mCurrentPage.getSpread().getPageCount() > 1 && mCurrentPage.getSpread().getRightPage() == mCurrentPage) {
				// current page is the right hand side page of a two-up spread
				mSpreadPager.setCurrentStopPoint(n - 1);
			} else {
				mSpreadPager.setCurrentStopPoint(n);
			}
			spreadView.panContentPointToCenter(contentPosition.x, contentPosition.y);
		}
		mManagingZoom = false;
	}

	/**
	 * Sets mCurrentPage to the page at the given stop, and updates the spread views,
	 * the visible pages of the rule engine and the analytics.
	 */
	private void onMoveToPageStop(int stopIndex, @Nullable String gesture)
	{
		if (mManagingZoom || mInOnSizeChanged) {
			/**
			 * We are in the middle of a layout change, updating mSpreadPager's stops. Don't update the current page.
			 */
			return;
		}

		Log.info("onMoveToPageStop " + stopIndex);

		if (mCurrentZoomedSpreadView == null && (mBeforeZoomStopIndex != -1 || mCurrentZoomedPortraitSpread != null)) {
			Log.error("Illegal state \"mCurrentZoomedSpreadView == null && (mBeforeZoomStopIndex != -1 || mCurrentZoomedPortraitSpread != null)\", mBeforeZoomStopIndex " + mBeforeZoomStopIndex + ", mCurrentZoomedPortraitSpread '" + mCurrentZoomedPortraitSpread + "'.");
			throw new IllegalStateException("mCurrentZoomedSpreadView == null && (mBeforeZoomStopIndex != -1 || mCurrentZoomedPortraitSpread != null)");
		}
		if (mCurrentZoomedPortraitSpread != null && mBeforeZoomStopIndex == -1) {
			Log.error("Illegal state \"mCurrentZoomedPortraitSpread != null && mBeforeZoomStopIndex == -1\", mBeforeZoomStopIndex " + mBeforeZoomStopIndex + ", mCurrentZoomedPortraitSpread '" + mCurrentZoomedPortraitSpread + "'.");
			throw new IllegalStateException("mCurrentZoomedPortraitSpread != null && mBeforeZoomStopIndex == -1");
		}
		// Map the collapsed stop index back to the page index it stands for. This is the same
		// mapping that precalcPageStopOffsets uses.
		if (mBeforeZoomStopIndex != -1 && stopIndex >= mBeforeZoomStopIndex) {
			stopIndex++;
		}

		PageViewModel page = getPageAtStopIndex(stopIndex);

		// Moving between the two halves of the zoomed spread keeps the current page and sends no
		// notifications.
		if (page.getSpread() == mCurrentZoomedPortraitSpread && mCurrentPage.getSpread() == mCurrentZoomedPortraitSpread) {
			// No need to notify changes while in two-page spread view if zooming the two-page spread.
			return;
		}

		boolean pageChanged = mCurrentPage != page;
		mCurrentPage = page;
		Log.info(".     onMoveToPageStop new currentPage " + mCurrentPage + ", spreadIndex=" + mCurrentPage.getSpread().getIndexInIssue());

		// Leaving the page ends any zoom. It runs after mCurrentPage is updated so that the zoom
		// restore centres the new page.
		if (pageChanged) {
			endZooming();
		}
		for (View view : mSpreadPager.getExistingViews()) {
			if (view instanceof SpreadView) {
				final SpreadView spreadView = (SpreadView) view;
				if (spreadView.getSpread() == mCurrentPage.getSpread()) {
					spreadView.didAppearAt(mCurrentPage.getPage());
				} else {
					spreadView.didDisappear();
				}
			}
		}

		SpreadViewModel spread = page.getSpread();
		int[] visiblePageIndexes;
		// In one-page portrait mode only the current page is visible. A multi-page spread
		// otherwise reports its first and last page.
		if (useOnePagePortraitMode() || spread.getPageCount() == 1){
			visiblePageIndexes = new int[] { page.getIndexInIssue() };
		}
		else {
			final PageViewModel firstPage = spread.getFirstPage();
			final PageViewModel lastPage = spread.getLastPage();
			visiblePageIndexes = new int[] { firstPage.getIndexInIssue(), lastPage.getIndexInIssue() };
		}
		mRuleEngine.setVisiblePages(visiblePageIndexes);

		if (pageChanged) {
			for (int index : visiblePageIndexes) {
				final PageViewModel newPage = mIssue.getPage(index);
				// Ad pages are left out of navigation analytics, but they still count as visible
				// for the rule engine.
				if (!newPage.isAdPage()) {
					mIssuePresentationInfo.getAnalyticsListener().onNavigatedToPage(mActivity.get(), null, index, newPage.getContentIndexInIssue(), newPage.getIssue().pageCount(), newPage.getGuid(), newPage.getTitle(), newPage.getKicker(), newPage.getAnalyticsID(), gesture, AnalyticsUtils.getAnalyticsOrientation(mOrientation));
				}
			}
		}
	}

	/** Applies the pending orientation and passes it to the rule engine. */
	private void updateOrientation()
	{
		mOrientation = mPendingOrientation;
		mRuleEngine.setCurrentOrientation(mOrientation);
	}

	private void updateSpreadFragment(SpreadViewModel spread, SpreadFragment fragment)
	{
		fragment.setForceOnePageLayout(shouldForceOnePageLayout(spread));
		fragment.setOrientation(mOrientation);
	}

	private boolean shouldForceOnePageLayout(SpreadViewModel spread)
	{
		return useOnePagePortraitMode() && spread.getPageCount() == 1;
	}

	private void setPagerPage(@NonNull PageViewModel page)
	{
		// While an orientation change is still pending, only remember the page.
		if (mPendingOrientation != mOrientation) {
			mPendingCurrentPage = page;
		} else {
			// The stop index is the page index in one-page portrait mode and the spread index
			// otherwise.
			if (useOnePagePortraitMode()) {
				mSpreadPager.setCurrentStopPoint(page.getIndexInIssue());
			} else {
				SpreadViewModel spread = page.getSpread();
				mSpreadPager.setCurrentStopPoint(spread.getIndexInIssue());
			}
		}
	}
}
