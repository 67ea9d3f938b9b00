/*
 * Shows the pages of one spread inside a zoomable container, with optional web and crossword
 * overlays and a bookmark button. set() reuses or creates PageView children in the inner
 * ZoomContainerView, attaches overlays when interactive, and raises a forced-layout flag; the
 * container's onLayout then places each page at the frame the spread model gives and reports the
 * union of the frames as the content rect. The outer onLayout lays out the container only while
 * not zoomed, derives the maximum zoom from each page's maximum zoomed size and positions the
 * overlays. Zoom callbacks swap page image sizes between the laid-out and maximum render sizes,
 * onPan pushes each page's visible rectangle, and touches are remapped into page coordinates for
 * link handling.
 */
package fi.selbenix.maggio.reader.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import fi.selbenix.ads.DoubleTapListener;
import fi.selbenix.ads.KeyValueStore;
import fi.selbenix.ads.MraidWebViewWrapper;
import fi.selbenix.common.Helpers;
import fi.selbenix.common.IntSize;
import fi.selbenix.common.Log;
import fi.selbenix.common.Orientation;
import fi.selbenix.common.analytics.AnalyticsUtils;
import fi.selbenix.maggio.R;
import fi.selbenix.maggio.reader.AdsPrivateApi;
import fi.selbenix.maggio.reader.IssueReadingActivity;
import fi.selbenix.maggio.reader.Maggio;
import fi.selbenix.maggio.reader.bookmarks.BookmarksGateway;
import fi.selbenix.maggio.reader.crosswords.CrosswordsPageModel;
import fi.selbenix.maggio.reader.crosswords.PageViewPuzzlesManager;
import fi.selbenix.maggio.reader.model.HtmlOverlay;
import fi.selbenix.maggio.reader.model.Page;
import fi.selbenix.maggio.reader.model.PageOrientation;
import fi.selbenix.maggio.reader.model.Size;
import fi.selbenix.maggio.reader.model.view.PageViewModel;
import fi.selbenix.maggio.reader.model.view.SpreadViewModel;
import fi.selbenix.maggio.reader.util.ImagePurpose;

import java.util.ArrayList;
import java.util.List;

/**
 A zoomable container view for the pages of a spread.

 Lays out the pages within this view and makes them zoomable.
 */
@SuppressLint("ViewConstructor")
public class SpreadView extends ZoomView {
	/**
	 * Cached at construction; its density converts overlay intrinsic sizes to pixels and is handed
	 * to each crossword puzzles manager.
	 */
	private final DisplayMetrics mDisplayMetrics;

	/**
	 * Looked up from the buttons container in configureButtons(), so it is null until set() has
	 * run at least once.
	 */
	private ImageButton mBookmarksButton;
	private ImageButton mShareButton;
	/**
	 * Inflated without a parent and added directly to this view; it is measured at natural size in
	 * onMeasure() and placed in onLayout() only while the spread is selected.
	 */
	private View mButtonsContainer;
	private ZoomContainerView mZoomContainerView;
	/**
	 * Identity of this model, together with mOrientation and mInteractive, decides in set()
	 * whether anything has to be rebuilt.
	 */
	private SpreadViewModel mSpread;
	private boolean mInteractive;
	/**
	 * True between the first didAppearAt() and the next didDisappear(); it also gates
	 * canBeZoomed(), so an unseen spread cannot be zoomed.
	 */
	private boolean mAppeared;
	private Orientation mOrientation;
	/**
	 * Children of mZoomContainerView in the order of the spread model's pages; null before the
	 * first set() and after recycle().
	 */
	private ArrayList<PageView> mPageViews;
	/**
	 * Left and right are assigned from the spread's getLeftPage()/getRightPage() by identity, so a
	 * page matching neither stays only in mPageViews.
	 */
	private PageView mLeftPageView;
	private PageView mRightPageView;
	/**
	 * Set by set() so the next layout pass runs even when the bounds are unchanged; cleared by
	 * onLayout() only after a layout done while not zoomed.
	 */
	private boolean mForceLayout;
	/**
	 * Passed into frameForPage() for every page, both as the inverse of the two-page flag and as
	 * the one-page flag.
	 */
	private boolean mForceOnePageLayout;
	private Paint mSelectedFramePainter = new Paint();
	private boolean mSelected = false;

	/**
	 * Image sizes saved by onZoomingBegan() and written back by onZoomingEnded(), which then sets
	 * both to null.
	 */
	private IntSize mPreZoomLeftPageImageSize;
	private IntSize mPreZoomRightPageImageSize;
	/**
	 * Base purpose value; ImagePurpose.withSizeNormal() or withSizeThumbnail() is applied to it
	 * before every setImageSize() call.
	 */
	private int mImagePurpose;

	private int mSelectedColor;
	private BookmarksGateway mBookmarksGateway;
	private String mIssuePresentationIdentifier;
	private boolean mEnableCrosswords = false;

	public SpreadView(Context context, int imagePurpose, String issuePresentationIdentifier, boolean enableCrosswords) {
		// Passes a selected color of 0 and no bookmarks gateway, so areBookmarksEnabled() is false
		// and the bookmark button is hidden.
		this(context, imagePurpose, 0, null, issuePresentationIdentifier, enableCrosswords);
	}

	public SpreadView(Context context, int imagePurpose, int selectedColor, BookmarksGateway bookmarksGateway, String issuePresentationIdentifier, boolean enableCrosswords) {
		super(context);
		mImagePurpose = imagePurpose;

		mSelectedColor = selectedColor;
		mBookmarksGateway = bookmarksGateway;
		mIssuePresentationIdentifier = issuePresentationIdentifier;
		mEnableCrosswords = enableCrosswords;

		// Every page view is added to this container rather than to the spread view, and it is
		// registered as the zoomed view, so pages zoom and pan together as one unit.
		mZoomContainerView = new ZoomContainerView(context);
		ViewGroup.LayoutParams zoomContainerLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mZoomContainerView.setLayoutParams(zoomContainerLayoutParams);
		addView(mZoomContainerView);

		setZoomedView(mZoomContainerView);

		if (IssueReadingActivity.DEBUG_COLOR_VIEWS) {
			setBackgroundColor(0xFF00FF88); // Green.
			mZoomContainerView.setBackgroundColor(0xFFFF0000); // Red.
		}

		mDisplayMetrics = getResources().getDisplayMetrics();

		// Inflated with a null root, so the layout's own root parameters are not applied; it stays
		// a direct child of the spread view and is positioned by hand in onLayout().
		mButtonsContainer = inflate(context, R.layout.spread_buttons, null);
		addView(mButtonsContainer);
	}

	private boolean areBookmarksEnabled() {
		// Only the short constructor leaves the gateway null, so this reflects which constructor
		// created the view.
		return mBookmarksGateway != null;
	}

	/**
	 * Whether the click adds or removes is decided from isBookmark() at click time, not from the
	 * tint shown on the button.
	 */
	private void configureBookmarkClickListener(final ImageButton bookmarkButton) {
		bookmarkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View inView) {
				if (isBookmark()) {
					// The button is dimmed and disabled until the gateway callback runs, which
					// keeps a second tap from sending a duplicate request while one is pending.
					mBookmarksButton.setAlpha(0.5f);
					mBookmarksButton.setEnabled(false);

					mBookmarksGateway.removeBookmark(
							mSpread.getFirstPage().getIndexForExternalUse(),
							mSpread.getSpread().getIssue().getGUID(),
							new BookmarksGateway.BookmarksGatewayCallback() {
						@Override
						public void onRequestFinished(final boolean inSuccess) {
							mBookmarksButton.setAlpha(1.0f);
							mBookmarksButton.setEnabled(true);

							// On success the tint turns white to show the page is no longer
							// bookmarked; on failure the tint is left as it was and a toast
							// reports the error.
							if (inSuccess) {
								mBookmarksButton.setColorFilter(
										Color.WHITE,
										android.graphics.PorterDuff.Mode.SRC_ATOP);
							} else {
								Toast.makeText(getContext(), getResources().getString(R.string.ui_error_removing_bookmark), Toast.LENGTH_LONG).show();
							}
						}
					});
				} else {
					mBookmarksButton.setAlpha(0.5f);
					mBookmarksButton.setEnabled(false);

					// The bookmark is keyed by the spread's first page index and the issue GUID,
					// the same pair isBookmark() queries.
					int pageFirst = mSpread.getFirstPage().getIndexForExternalUse();
					String title = getResources().getString(R.string.ui_bookmark_description_template,
													 mSpread.getSpread().getIssue().getProductName(),
													 pageFirst);

					mBookmarksGateway.addBookmark(pageFirst, title,
							mSpread.getSpread().getIssue().getGUID(),
							new BookmarksGateway.BookmarksGatewayCallback() {
								@Override
								public void onRequestFinished(final boolean inSuccess) {
									mBookmarksButton.setAlpha(1.0f);
									mBookmarksButton.setEnabled(true);

									// A successful add tints the button with the selected color,
									// matching the tint configureButtons() gives an already
									// bookmarked spread.
									if (inSuccess) {
										mBookmarksButton.setColorFilter(
												mSelectedColor,
												android.graphics.PorterDuff.Mode.SRC_ATOP);
									} else {
										Toast.makeText(getContext(), getResources().getString(R.string.ui_error_adding_bookmark), Toast.LENGTH_LONG).show();
									}
								}
							});
				}
			}
		});
	}

	/**
	 * Runs at the end of every set() that changes something, so the tint reflects the new spread
	 * and the click listener is registered again each time.
	 */
	private void configureButtons() {
		mBookmarksButton = mButtonsContainer.findViewById(R.id.bookmarkButton);
		if (!areBookmarksEnabled()) {
			mBookmarksButton.setVisibility(GONE);
		} else {
			mBookmarksButton.setVisibility(VISIBLE);

			if (isBookmark()) {
				mBookmarksButton.setColorFilter(
						mSelectedColor,
						android.graphics.PorterDuff.Mode.SRC_ATOP);
			} else {
				mBookmarksButton.setColorFilter(
						Color.WHITE,
						android.graphics.PorterDuff.Mode.SRC_ATOP);
			}

			configureBookmarkClickListener(mBookmarksButton);
		}

		// Visibility follows isShareEnabled(); no click listener is attached to this button here.
		mShareButton = mButtonsContainer.findViewById(R.id.shareButton);
		if (!isShareEnabled()) {
			mShareButton.setVisibility(GONE);
		} else {
			mShareButton.setVisibility(VISIBLE);
		}
	}

	/**
	 * Rebuilds the page's puzzles manager whenever the page orientation has crosswords: any
	 * existing manager is invalidated and a new one is created, even for the same crosswords
	 * model. Without crosswords the old manager is invalidated and detached.
	 */
	private void configureCrosswordsOverlays(Orientation orientation, PageViewModel page, PageView pageView) {
		if (!mEnableCrosswords) {
			return;
		}

		PageOrientation pageOrientation = page.getPageOrientation(orientation);
		PageViewPuzzlesManager puzzlesManager = pageView.getPuzzlesManager();
		CrosswordsPageModel crosswords = pageOrientation.getCrosswords();
		if (crosswords == null) {
			// Drop the existing puzzles manager.
			if (puzzlesManager != null) {
				puzzlesManager.invalidate();
				pageView.setPuzzlesManager(null);
			}
			return;
		}
		if (puzzlesManager != null) {
			puzzlesManager.invalidate();
		}
		// The manager receives this spread view, the crossword model, the screen density and the
		// issue's base path; the last argument is run when the user starts filling a crossword.
		puzzlesManager = new PageViewPuzzlesManager(
			this,
			crosswords,
			mDisplayMetrics.density,
			page.getIssue().getIssueBasePath().getAbsolutePath(),
			() -> {
				// The analytics listener is looked up when the callback runs, and nothing is
				// reported if no presentation info is registered for this identifier; the
				// orientation reported is the spread's current mOrientation field, not the page
				// orientation passed in.
				Maggio.IssuePresentationInfo info = Maggio.getInstance().getPresentationInfo(mIssuePresentationIdentifier);
				if (info != null) {
					info.getAnalyticsListener().onDidStartFillingCrossword(
						null,
						page.getIndexInIssue(),
						page.getContentIndexInIssue(),
						page.getTitle(),
						page.getKicker(),
						page.getAnalyticsID(),
						AnalyticsUtils.getAnalyticsOrientation(mOrientation)
					);
				}
				return null;
			}
		);
		pageView.setPuzzlesManager(puzzlesManager);
	}

	/**
	 * Web overlays are configured before crosswords; both take the page orientation chosen in
	 * set(), which may be the spread's forced one.
	 */
	private void configureOverlay(Orientation orientation, PageViewModel page, PageView pageView) {
		configureWebViewsOverlays(orientation, page, pageView);
		configureCrosswordsOverlays(orientation, page, pageView);
	}

	/**
	 * Keeps at most one web view per page, for the first HTML overlay of the page orientation. A
	 * wrapper already showing the same URL is kept and brought to the front; otherwise the old web
	 * view is removed from the auxiliary views and a new wrapper is created, added and stored on
	 * the page view.
	 */
	private void configureWebViewsOverlays(Orientation orientation, PageViewModel page, PageView pageView) {
		// Get models.
		PageOrientation pageOrientation = page.getPageOrientation(orientation);
		HtmlOverlay htmlOverlay = getHtmlOverlay(pageOrientation);

		// Get views.
		ArrayList<MraidWebViewWrapper> webViewWrappers = pageView.getWebViewWrappers();

		// Remove views if no models.
		if (htmlOverlay == null) {
			if (webViewWrappers == null) {
				return;
			}
			for (MraidWebViewWrapper wrapper : webViewWrappers) {
				removeAuxiliaryView(wrapper.getWebView());
			}
			pageView.setWebViewWrappers(null);
			return;
		}

		// Compare views (and cache) with models.
		String url = page.getIndexHtmlPathUrl(htmlOverlay);
		MraidWebViewWrapper wrapper = webViewWrappers != null
			? webViewWrappers.get(0)
			: null;
		// A wrapper with no URL never counts as up to date, so it is always replaced.
		boolean bRecycle = wrapper != null
			&& wrapper.getUrl() != null
			&& wrapper.getUrl().equals(url);

		// If views (and cache) up to date, we're done.
		if (bRecycle) {
			// Bringing the kept web view to the front keeps it above views added later in the same
			// pass.
			wrapper.getWebView().bringToFront();
			return;
		}

		if (wrapper != null) {
			removeAuxiliaryView(wrapper.getWebView());
		}

		// Create missing views.
		wrapper = createWebViewWrapper(url);
		AuxiliaryView auxiliaryView = new AuxiliaryView(wrapper.getWebView());
		addAuxiliaryView(auxiliaryView);

        // Set views.
		webViewWrappers = new ArrayList<MraidWebViewWrapper>();
		webViewWrappers.add(wrapper);
		pageView.setWebViewWrappers(webViewWrappers);
	}

	/**
	 * Builds a wrapper with the global key-value store and the ad manager's native request queue,
	 * makes its web view transparent and full-size, and starts loading the URL before returning
	 * it.
	 */
	private MraidWebViewWrapper createWebViewWrapper(String url) {
		Context context = getContext();
		KeyValueStore keyValueStore = Maggio.getGlobalKeyValueStore(context);
		final MraidWebViewWrapper webViewWrapper = new MraidWebViewWrapper(context, keyValueStore, AdsPrivateApi.getNativeRequestQueue(Maggio.getInstance().getAdManager()));

		// Forward double taps on the web view to the zoom view.
		webViewWrapper.setDoubleTapListener(new DoubleTapListener() {
			@Override
			public void onDoubleTap(MotionEvent event) {
				View webView = webViewWrapper.getWebView();
				// The event arrives in web view coordinates; converting it lets the zoom view's
				// own double-tap handling see the same point as a tap on the page itself.
				MotionEvent xformedEvent = convertAuxiliaryViewEventCoordinatesToZoomView(webView, event);
				SpreadView.this.onDoubleTap(xformedEvent);
			}
		});

		View webView = webViewWrapper.getWebView();
		webView.setBackgroundColor(Color.TRANSPARENT);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(layoutParams);

		webViewWrapper.setUrl(url);
		webViewWrapper.load();

		return webViewWrapper;
	}

	/**
	Forwards touch events to a `PageView` and its descendants.

	Used to forward touch events from the `SpreadView` to `PageView`s which handle events as part of their drawn content. The coordinates of the event are retransformed to match the coordinates in the given page view.
	 */
	private void forwardTouchEvent(PageView pageView, MotionEvent event) {
		// Works on a copy so the original event, which dispatchTouchEvent() still passes to super
		// afterwards, keeps its coordinates; the copy is recycled at the end.
		event = MotionEvent.obtain(event);

		// SpreadView to ZoomContainerView.
		event.offsetLocation(getScrollX() - mZoomContainerView.getLeft(), getScrollY() - mZoomContainerView.getTop());
		{
			Matrix forwardMatrix = new Matrix();
			Matrix zoomContainerMatrix = mZoomContainerView.getMatrix();
			if (!zoomContainerMatrix.isIdentity()) {
				boolean bInvertSucceeded = zoomContainerMatrix.invert(forwardMatrix);
				if (bInvertSucceeded) {
					event.transform(forwardMatrix);
				} else {
					Log.error("Matrix cannot be inverted for PageView '" + pageView + "'.");
				}
			}
		}

		// ZoomContainerView to PageView.
		event.offsetLocation(mZoomContainerView.getScrollX() - pageView.getLeft(), mZoomContainerView.getScrollY() - pageView.getTop());
		{
			Matrix forwardMatrix = pageView.getMatrix();
			if (!forwardMatrix.isIdentity()) {
				Matrix backwardMatrix = new Matrix();
				boolean bInvertSucceeded = forwardMatrix.invert(backwardMatrix);
				if (bInvertSucceeded) {
					event.transform(backwardMatrix);
				} else {
					Log.error("Matrix cannot be inverted for PageView '" + pageView + "'.");
				}
			}
		}

		// Forward the event only if it lands within the page view bounds.
		if (0 <= event.getX() && event.getX() < pageView.getWidth() && 0 <= event.getY() && event.getY() < pageView.getHeight()) {
			pageView.onSpreadViewTouchEvent(event);
		}
		event.recycle();
	}

	/**
	 * Only the first overlay of the list is used; a null page orientation is logged and treated as
	 * having no overlay.
	 */
	private HtmlOverlay getHtmlOverlay(PageOrientation pageOrientation) {
		if (pageOrientation == null) {
			Log.error("pageOrientation is null");
			return null;
		}

		List <HtmlOverlay> htmlOverlays = pageOrientation.getHtmlOverlays();
		if (htmlOverlays == null) {
			return null;
		}

		return htmlOverlays.get(0);
	}

	/**
	 * Needs a non-null gateway and a set spread; callers check areBookmarksEnabled() first.
	 */
	private boolean isBookmark() {
		return mBookmarksGateway.isPageBookmarked(
			mSpread.getFirstPage().getIndexForExternalUse(),
			mSpread.getSpread().getIssue().getGUID());
	}

	private boolean isShareEnabled() {
		return false;
	}

	/**
	 * Passes the model page size and the page view's current top, left, width and height, so it
	 * must run after the page view has been laid out.
	 */
	private void layoutCrosswords(PageView pageView) {
		PageViewPuzzlesManager puzzlesManager = pageView.getPuzzlesManager();
		if (puzzlesManager == null) {
			return;
		}

		PageViewModel page = pageView.getPage();
		Orientation orientation = pageView.getPageOrientation();
		if (page == null || orientation == null) {
			Log.warn("Page or orientation is null.");
			return;
		}

		PageOrientation pageOrientation = page.getPageOrientation(orientation);
		puzzlesManager.updateLayout(
			pageOrientation.getPageSize(),
			pageView.getTop(),
			pageView.getLeft(),
			pageView.getWidth(),
			pageView.getHeight()
		);
	}

	/**
	 * Called from onLayout() for each page view; positions web views and crosswords from the page
	 * view's new bounds, then updateContentTransform() applies the current zoom transform.
	 */
	private void layoutOverlayViews(PageView pageView) {
		layoutWebViews(pageView);
		layoutCrosswords(pageView);
		updateContentTransform();
	}

	/**
	 * Lays the web view out at its HTML intrinsic size in pixels at the page view's origin and
	 * records the scale that shrinks or grows it to the page. Example: intrinsic width 400 dp at
	 * density 2 gives 800 px; a 600 px wide page gives scaleX 0.75, so the web view spans left to
	 * left + 800 and is drawn at 0.75.
	 */
	private void layoutWebViews(PageView pageView) {
		// Get all relevant data.
		if (pageView.getWebViewWrappers() == null) {
			return;
		}

		if (pageView.getWebViewWrappers().size() == 0) {
			return;
		}

		MraidWebViewWrapper wrapper = pageView.getWebViewWrappers().get(0);
		Orientation orientation = pageView.getPageOrientation();

		PageViewModel page = pageView.getPage();
		if (page == null || orientation == null) {
			Log.warn("Page or orientation is null.");
			return;
		}

		PageOrientation pageOrientation = page.getPageOrientation(orientation);

		HtmlOverlay htmlOverlay = getHtmlOverlay(pageOrientation);
		if (htmlOverlay == null) {
			Log.error("No overlay found.");
			return;
		}

		// Process the data.
		float htmlWidth = htmlOverlay.getIntrinsicSize().width * mDisplayMetrics.density;
		float htmlHeight = htmlOverlay.getIntrinsicSize().height * mDisplayMetrics.density;

		float scaleX = (float) pageView.getWidth() / htmlWidth;
		float scaleY = (float) pageView.getHeight() / htmlHeight;

		int left = pageView.getLeft();
		int top = pageView.getTop();
		// Multiplying by 1 / scaleX gives back htmlWidth and htmlHeight, so the web view keeps the
		// HTML layout size regardless of the page size.
		int right = left + (int)(pageView.getWidth() * (1f / scaleX));
		int bottom = top + (int)(pageView.getHeight() * (1f / scaleY));

		wrapper.getWebView().layout(left, top, right, bottom);

		AuxiliaryView auxiliaryView = getAuxiliaryView(wrapper.getWebView());
		if (auxiliaryView == null) {
			Log.warn("Auxiliary view is null.");
			return;
		}
		// Only the horizontal scale is stored, so the vertical scale of the overlay follows scaleX
		// as well.
		auxiliaryView.setOriginalScale(scaleX);
		auxiliaryView.setOriginalPosition(left, top);
	}

	@Override
	public boolean canBeZoomed() {
		// Zooming is refused until the spread has appeared, in addition to whatever the base class
		// requires.
		return mAppeared && super.canBeZoomed();
	}

	/**
	Lets the spread know that a part of it has appeared to the user.

	More than one part of the spread can appear. Only the first `didAppearAt()` call will start the appearance of the spread.
	 */
	public void didAppearAt(Page page) {
		// Forward the appearance to the matching page views.
		for (PageView pageView : mPageViews) {
			// Page-level appearance is forwarded on every call for the page with the matching
			// GUID, even after the spread itself has already appeared.
			PageViewModel pageViewModel = pageView.getPage();
			if (pageViewModel == null) {
				continue;
			}
			String guid = pageViewModel.getPage().getGuid();
			if (guid == null) {
				continue;
			}
			if (guid.equals(page.getGuid())) {
				pageView.didAppear();
			}
		}

		// The spread and its page views appear only once.
		if (mAppeared) {
			return;
		}
		Log.info("didAppear() " + this);
		mAppeared = true;

		// Runs only on the first call after construction or after a didDisappear(), so each page
		// view gets didAppearOnSpread() once per appearance.
		for (PageView pageView : mPageViews) {
			pageView.didAppearOnSpread();
		}
	}

	/**
	 * The same as didDisappear(false), so the zoom is reset unless the activity is finishing.
	 */
	public void didDisappear() {
		didDisappear(false);
	}

	@Override
	public void dispatchDraw(Canvas aCanvas) {
		// Children are drawn first, so the selection frame is painted on top of the pages; the
		// paint is reconfigured on each draw from the current color and dimension.
		super.dispatchDraw(aCanvas);
		if (mSelected) {
			mSelectedFramePainter.setColor(mSelectedColor);
			mSelectedFramePainter.setStyle(Paint.Style.STROKE);
			mSelectedFramePainter.setStrokeWidth(getResources().getDimension(R.dimen.maggio_selected_spread_frame_width));

			aCanvas.drawRect(0, 0, aCanvas.getWidth(), aCanvas.getHeight(), mSelectedFramePainter);
		}
	}

	@Override
	public boolean dispatchTouchEvent (MotionEvent ev) {
		// Link-handling page views see every event before normal dispatch, and both pages may be
		// offered the same event; forwarding does not consume it, so zooming and panning still
		// receive it.
		if (mLeftPageView != null && mLeftPageView.handlesLinks()) {
			forwardTouchEvent(mLeftPageView, ev);
		}
		if (mRightPageView != null && mRightPageView.handlesLinks()) {
			forwardTouchEvent(mRightPageView, ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Disposes the page views of the current layout; it needs mPageViews, so it must come before
	 * recycle(), which sets that list to null.
	 */
	public void dispose() {
		for (PageView pageView : mPageViews) {
			pageView.dispose();
		}
	}

	/**
	Returns either the left or right page view closer to the center of the view. If the page views are equidistant from the center, the right one is returned.
	 */
	public PageView getCentermostPageView() {
		if (getLeftPageView() == null) {
			return getRightPageView();
		}
		if (getRightPageView() == null) {
			return getLeftPageView();
		}

		float centerViewX = (float)getWidth() / 2f;
		// Converts the page edges from container coordinates to view coordinates using the current
		// translation and scale. Example: width 1000, translation 0, scale 1, left page at x 0 and
		// 500 wide, right page at x 500: both edges are 500, neither exceeds the center, so the
		// right page is returned.
		float leftPageRight = getCurrentTranslateX() + getCurrentScale() * (getLeftPageView().getX() + getLeftPageView().getWidth());
		float rightPageLeft = getCurrentTranslateX() + getCurrentScale() * getRightPageView().getX();
		if (leftPageRight > centerViewX || rightPageLeft > centerViewX) {
			/*
			The left page is the centermost one if it reaches past the center, or if the right page starts past the center. Otherwise the right page is.
			 */
			return getLeftPageView();
		}
		return getRightPageView();
	}

	public PageView getLeftPageView() {
		return mLeftPageView;
	}

	public ArrayList<PageView> getPageViews() {
		return mPageViews;
	}

	public PageView getRightPageView() {
		return mRightPageView;
	}

	public SpreadViewModel getSpread() {
		return mSpread;
	}

	public boolean isInteractive() {
		return mInteractive;
	}

	/**
	 * Runs the layout only when the bounds changed or set() forced it; the zoom limits are
	 * recomputed even while zoomed, but the container is then left at its zoomed geometry.
	 */
	@Override
	public void onLayout(boolean bChanged, int left, int top, int right, int bottom) {
		super.onLayout(bChanged, left, top, right, bottom);
		int width = right - left;
		int height = bottom - top;

		if (!bChanged && !mForceLayout) {
			return;
		}

		if (!isZoomed()) {
			// Laying out the container here runs ZoomContainerView.onLayout() immediately, which
			// also reads mForceLayout; clearing the flag only afterwards lets that check pass too.
			mZoomContainerView.layout(0, 0, width, height);
			mForceLayout = false;
		}

		// Though we have halted the layout if zoomed above, we still need to update maximum zoom upon resize.

		if (mPageViews != null) {
			// The maximum zoom is the largest ratio of a page's maximum zoomed view width to its
			// laid-out width, never below 1. Example: a 3000 px maximum width over a 1000 px page
			// view allows a zoom of 3.
			float maximumZoom = 1f;
			for (PageView pageView : mPageViews) {
				PageViewModel pageViewModel = pageView.getPage();
				Orientation pageOrientation = pageView.getPageOrientation();
				if (pageViewModel == null || pageOrientation == null) {
					Log.warn("Page or orientation is null.");
					continue;
				}
				IntSize size = pageViewModel.maximumZoomedViewSizeForOrientation(pageOrientation).getIntSize();
				maximumZoom = Math.max(maximumZoom, (float)size.width / (float)pageView.getWidth());

				layoutOverlayViews(pageView);
			}
			setMinZoom(1f);
			setMaxZoom(maximumZoom);
		} else {
			// No page views, so no zooming.
			setMinZoom(1f);
			setMaxZoom(1f);
		}

		// Centers the buttons horizontally and places them just above the selection frame at the
		// bottom. Example: width 1080, buttons 200 by 80, frame 8, height 1920 gives left 440 and
		// top 1832.
		if (mSelected && mButtonsContainer != null && (areBookmarksEnabled() || isShareEnabled())) {
			int bWidth = mButtonsContainer.getMeasuredWidth();
			int bHeight = mButtonsContainer.getMeasuredHeight();
			int bleft = (width - bWidth) / 2 ;
			int bTop = Math.round(height - getResources().getDimension(R.dimen.maggio_selected_spread_frame_width) - (float)bHeight);
			int bRight = bleft + bWidth;
			int bBottom = bTop + bHeight;
			mButtonsContainer.layout(bleft, bTop, bRight, bBottom);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int specWidth = MeasureSpec.getSize(widthMeasureSpec);
		int specHeight = MeasureSpec.getSize(heightMeasureSpec);

		// The container is measured exactly at the spec size only while not zoomed, matching
		// onLayout(), which skips its layout during zoom.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (!isZoomed()) {
			measureChild(mZoomContainerView, MeasureSpec.makeMeasureSpec(specWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(specHeight, MeasureSpec.EXACTLY));
		}

		if (mButtonsContainer != null) {
			// Measure the buttons at their natural size.
			mButtonsContainer.measure(0, 0);
		}
	}

	/**
	 * Computes the visible area in unscaled content coordinates and hands each page view its
	 * share. The maximum is derived from the minimum before the minimum itself is divided by the
	 * scale, so the order of these steps matters. Example: translationX -300, contentOriginX 50,
	 * scale 2, width 1000: visibleMinX 200, visibleMaxX (200 + 1000) / 2 = 600, then visibleMinX
	 * 100.
	 */
	@Override
	public void onPan(float translationX, float translationY) {
		float scale = getCurrentScale();
		float contentOriginX = getContentOriginX();
		float contentOriginY = getContentOriginY();

		// Visible rectangle in unscaled content coordinates.
		int visibleMinX	= (int) (-translationX - contentOriginX * scale);
		int visibleMinY	= (int) (-translationY - contentOriginY * scale);
		int visibleMaxX	= (int) ((visibleMinX + getWidth()) / scale);
		int visibleMaxY	= (int) ((visibleMinY + getHeight()) / scale);
		visibleMinX = (int) (visibleMinX / scale);
		visibleMinY = (int) (visibleMinY / scale);

		if (mLeftPageView != null && mRightPageView != null) {
			int leftPageWidth		= mLeftPageView.getWidth();
			int leftPageOffsetX		= (int)(mLeftPageView.getLeft() - contentOriginX);
			int leftPageOffsetY		= (int)(mLeftPageView.getTop() - contentOriginY);
			// Horizontal bounds are clamped to the left page's width, while vertical bounds are
			// only offset by the page's top and not clamped.
			mLeftPageView.setVisibleRect(
				Helpers.clamp(visibleMinX, 0, leftPageWidth),
				visibleMinY - leftPageOffsetY,
				Helpers.clamp(visibleMaxX, 0, leftPageWidth),
				visibleMaxY - leftPageOffsetY
			);

			int rightPageWidth		= mRightPageView.getWidth();
			int rightPageOffsetY	= (int)(mRightPageView.getTop() - contentOriginY);
			// The right page is assumed to start where the left page ends, so its horizontal
			// bounds subtract the left page's width and offset before clamping.
			mRightPageView.setVisibleRect(
				Helpers.clamp(visibleMinX - leftPageWidth - leftPageOffsetX, 0, rightPageWidth),
				visibleMinY - rightPageOffsetY,
				Helpers.clamp(visibleMaxX - leftPageWidth - leftPageOffsetX, 0, rightPageWidth),
				visibleMaxY - rightPageOffsetY
			);
		} else if (mLeftPageView != null) {
			// With a single page its visible rectangle is the content rectangle itself, with no
			// offset or clamping.
			mLeftPageView.setVisibleRect(visibleMinX, visibleMinY, visibleMaxX, visibleMaxY);
		} else if (mRightPageView != null) {
			mRightPageView.setVisibleRect(visibleMinX, visibleMinY, visibleMaxX, visibleMaxY);
		}
	}

	/**
	 * Saves the current image sizes so onZoomingEnded() can restore them, then asks every page
	 * view for its maximum zoomed render size so content stays sharp while zoomed.
	 */
	@Override
	public void onZoomingBegan() {
		// Remember the pre-zoom image sizes and render the pages at their maximum zoomed size.
		if (getLeftPageView() != null) {
			mPreZoomLeftPageImageSize = getLeftPageView().getImageSize();
		} else {
			mPreZoomLeftPageImageSize = null;
		}

		if (getRightPageView() != null) {
			mPreZoomRightPageImageSize = getRightPageView().getImageSize();
		} else {
            mPreZoomRightPageImageSize = null;
		}

		for (PageView pageView : mPageViews) {
			PageViewModel pageViewModel = pageView.getPage();
			Orientation pageViewOrientation = pageView.getPageOrientation();
			if (pageViewModel == null || pageViewOrientation == null) {
				Log.warn("Page or orientation is null.");
				continue;
			}

			IntSize size = pageViewModel.maximumZoomedRenderSizeForOrientation(pageViewOrientation);
			pageView.setImageSize(size, ImagePurpose.withSizeNormal(mImagePurpose));
		}
	}

	@Override
	public void onZoomingEnded() {
		// Restore the pre-zoom image sizes.
		if (getLeftPageView() != null) {
			// Restores the saved size and makes the whole image visible again, undoing the partial
			// visible rectangles set by onPan() during the zoom.
			getLeftPageView().setImageSize(mPreZoomLeftPageImageSize, ImagePurpose.withSizeNormal(mImagePurpose));
			getLeftPageView().setVisibleRect(0, 0, mPreZoomLeftPageImageSize.width, mPreZoomLeftPageImageSize.height);
		}
		if (getRightPageView() != null) {
			getRightPageView().setImageSize(mPreZoomRightPageImageSize, ImagePurpose.withSizeNormal(mImagePurpose));
			getRightPageView().setVisibleRect(0, 0, mPreZoomRightPageImageSize.width, mPreZoomRightPageImageSize.height);
		}
		mPreZoomLeftPageImageSize = null;
		mPreZoomRightPageImageSize = null;
	}

	@Override
	public void onZoomingWillEnd() {
	}

	/**
	 * Removes all page views from the container, detaches the container and the zoom listener, and
	 * recycles each page view; afterwards mPageViews is null, so set() starts from scratch and
	 * creates new page views.
	 */
	public void recycle() {
		mZoomContainerView.recycle();
		removeView(mZoomContainerView);

		setZoomViewListener( null);

		for (PageView pageView : getPageViews()) {
			pageView.recycle();
		}
		mPageViews = null;
	}

	/**
	Sets spread view properties, and manipulates child views in the spread to meet the given criteria.

	If none of the parameters given have changed, does nothing.

	@param spread The spread to be represented.
	@param orientation Current device orientation.
	@param interactive The spread can be both interactive or non-interactive, depending on the mode of the reader. In non-interactive mode, the spread is rendered with thumbnails and no optional interactive overlays are rendered.
	 */
	public void set(SpreadViewModel spread, Orientation orientation, boolean interactive) {
		if (Log.isDebug()) {
			Log.debug("set, spread: " + spread);
		}

		// Comparison is by reference, so a different but equal spread model still triggers a full
		// update.
		if (mSpread == spread && mOrientation == orientation && mInteractive == interactive) {
			return;
		}

		// Save properties.
		mSpread = spread;
		mOrientation = orientation;
		mInteractive = interactive;

		// Non-interactive spreads are not clickable.
		setClickable(interactive);

		// Use the spread's forced page orientation, if any, for the pages.
		Orientation pageOrientation = mOrientation;
		if (mSpread.hasForcedPageOrientation()) {
			pageOrientation = mSpread.getForcedPageOrientation();
		}

		// List of page views used in the previous layout.
		ArrayList<PageView> pageViewsReusable = null;
		// A copy of the previous page views, used as a pool: pages take views from its front in
		// order, and whatever is left over is removed afterwards.
		if (mPageViews != null) {
			pageViewsReusable = new ArrayList<PageView>();
			for (PageView pageView : mPageViews) {
				pageViewsReusable.add(pageView);
			}
		}

		// List of page views to be used in the next layout.
		mLeftPageView = null;
		mRightPageView = null;
		ArrayList<PageView> pageViewsNext = new ArrayList<PageView>();
		boolean bLeftPageViewUpdated = false;
		boolean bRightPageViewUpdated = false;
		for (PageViewModel pageViewModel : mSpread.getPages()) {
			// Reuse existing page view or create one if missing.
			PageView pageView;
			boolean created = false;
			if (pageViewsReusable != null && pageViewsReusable.size() > 0) {
				pageView = pageViewsReusable.get(0);
				pageViewsReusable.remove(0);
			} else {
				pageView = new PageView(getContext(), Maggio.getInstance().getImageRenderQueue(), mIssuePresentationIdentifier);
				created = true;
			}
			// Update page view with the page view model.
			pageView.set(pageViewModel, pageOrientation, mOrientation, mInteractive);
			if (mSpread.getLeftPage() == pageViewModel) {
				// Only a reused view is marked updated; it is told to update its image below, once
				// the old views have been cleaned up.
				bLeftPageViewUpdated = !created;
				mLeftPageView = pageView;
			} else if (mSpread.getRightPage() == pageViewModel) {
				bRightPageViewUpdated = !created;
				mRightPageView = pageView;
			}
			// Add to the next layout.
			pageViewsNext.add(pageView);
			// Add to the container.
			if (created) {
				mZoomContainerView.addView(pageView);
			}

			if (mInteractive) {
				configureOverlay(pageOrientation, pageViewModel, pageView);
			} else {
				// In non-interactive mode every auxiliary view of the spread is removed on each
				// page iteration, so no web overlay stays attached.
				removeAllAuxiliaryViews();
			}
		}

		// Cleanup unneeded views.
		if (pageViewsReusable != null) {
			for (PageView pageView : pageViewsReusable) {
				// Leftover views from a spread with more pages are told they disappeared before
				// being removed from the container.
				pageView.didDisappear();
				mZoomContainerView.removeView(pageView);
			}
		}

		if (bLeftPageViewUpdated) {
			mLeftPageView.updateImage();
		}
		if (bRightPageViewUpdated) {
			mRightPageView.updateImage();
		}

		if (IssueReadingActivity.DEBUG_COLOR_VIEWS) {
			if (mLeftPageView != null)
				mLeftPageView.setBackgroundColor(0xFF8F7845);
			if (mRightPageView != null)
				mRightPageView.setBackgroundColor(0xFF45788F);
		}

		mPageViews = pageViewsNext;

		// Forces the next layout to run the frame computation even if the spread view's bounds are
		// unchanged.
		mForceLayout = true;

		configureButtons();

		// Requesting a layout while one is in progress is avoided; the forced flag is read when
		// the next layout pass runs.
		if (!isInLayout()) {
			requestLayout();
		}
	}

	/**
	Forces the spread view to be laid out in one page layout even if the spread has two pages.
	 */
	public void setForceOnePageLayout(boolean forceOnePageLayout) {
		if (mForceOnePageLayout == forceOnePageLayout) {
			return;
		}
		mForceOnePageLayout = forceOnePageLayout;
		if (!isInLayout()) {
			requestLayout();
		}
	}

	/**
	 * Requests a layout because onLayout() positions the buttons only while selected; the frame
	 * itself is drawn in dispatchDraw().
	 */
	@Override
	public void setSelected(boolean isSelected) {
		mSelected = isSelected;
		requestLayout();
	}

	@Override
	public String toString() {
		// Used in the log lines of didAppearAt() and didDisappear(); an unset spread prints
		// "unknown".
		SpreadViewModel spread = getSpread();
		Object spreadIndex;
		if (spread != null) {
			spreadIndex = spread.getIndexInIssue();
		} else {
			spreadIndex = "unknown";
		}
		return super.toString() + "{ spreadIndex = " + spreadIndex + " }";
	}

	/**
	 * Has an effect only after the spread appeared. The appForced flag and a finishing activity
	 * both keep the zoom as it is; otherwise the zoom is reset before every page view is told it
	 * disappeared.
	 */
	public void didDisappear(boolean appForced) {
		if (!mAppeared) {
			return;
		}
		Log.info("didDisappear() " + this);
		mAppeared = false;

		// Don't reset the zoom if the activity is finishing or the app is stopping.
		boolean finishing = Activity.class.isInstance(getContext()) && ((Activity) getContext()).isFinishing();
		if (!appForced && !finishing) {
			resetZoom();
		}

		for (PageView pageView : mPageViews) {
			pageView.didDisappear();
		}
	}

	/**
	Container for individual page views coming from a single spread.

	In a two-page spread, the container has the effect of pulling the two views together, turning them more like a single view.
	 */
	public class ZoomContainerView extends ViewGroup {
		public ZoomContainerView(Context context) {
			super(context);
		}

		@Override
		public void onLayout(boolean bChanged, int left, int top, int right, int bottom) {
			if (!bChanged && !mForceLayout) {
				return;
			}

			int width = right - left;
			int height = bottom - top;

			// Page frames stay fixed while zoomed, so zoom transforms are not disturbed by a
			// re-layout.
			if (isZoomed()) {
				// The page frames are only updated when not zoomed.
				return;
			}

			Rect unionFrame = null;
			for (PageView pageView : getPageViews()) {
				PageViewModel pageModel = pageView.getPage();
				// The flags come from the outer view: two-page layout unless one page is forced,
				// the forced one-page flag itself, true, and a thumbnail-related flag that is true
				// when not interactive.
				Rect frame = mSpread.frameForPage(pageModel, new Size(width, height), pageView.getSpreadOrientation(), !mForceOnePageLayout, mForceOnePageLayout, true, !mInteractive);
				if (mInteractive) {
					pageView.setImageSize(frame.width(), frame.height(), ImagePurpose.withSizeNormal(mImagePurpose));
					pageView.setVisibleRect(0, 0, frame.width(), frame.height());
				} else {
					Size thumbnailSize = pageView.optimalThumbnailSize();
					if (thumbnailSize != null) {
						pageView.setImageSize(thumbnailSize.getIntSize(), ImagePurpose.withSizeThumbnail(mImagePurpose));
					} else {
						Log.warn("Optimal thumbnail size is null.");
					}
				}
				pageView.layout(frame.left, frame.top, frame.right, frame.bottom);

				// The union of all page frames becomes the content rect used by the zoom view for
				// scaling and panning.
				if (unionFrame == null) {
					unionFrame = frame;
				} else {
					unionFrame.union(frame);
				}
			}

			setContentRect(unionFrame);
		}

		@Override
		public void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);
			setMeasuredDimension(width, height);

			ArrayList<PageView> pageViews = getPageViews();
			// Measuring can happen before the first set() or after recycle(), when there are no
			// page views.
			if (pageViews == null) {
				return;
			}

			for (PageView pageView : pageViews) {
				PageViewModel pageModel = pageView.getPage();
				Rect frame = mSpread.frameForPage(pageModel, new Size(width, height), pageView.getSpreadOrientation(), !mForceOnePageLayout, mForceOnePageLayout, true, !mInteractive);
				measureChild(pageView, MeasureSpec.makeMeasureSpec(frame.width(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(frame.height(), MeasureSpec.EXACTLY));
			}
		}

		public void recycle() {
			// Remove from the end so that no child is skipped.
			for (int i = getChildCount() - 1; i >= 0; i--) {
				removeView(getChildAt(i));
			}
		}
	}
}
