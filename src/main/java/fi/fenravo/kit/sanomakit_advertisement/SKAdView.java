/*
 * Tracks when this ad container enters and leaves the screen and reports each change to the
 * analytics engine as an appear or disappear event. Visibility is rechecked from many hooks:
 * attach, layout, animation, focus and visibility changes, plus view-tree scroll, layout and focus
 * listeners. Each hook leads to handleVisibilityChange or the same on-screen test. startTime
 * doubles as state: zero means no appear has been reported, nonzero means the banner has counted
 * as shown since that wall-clock time. A disappear is sent only after an appear and at least one
 * onDraw, and then both flags reset so a later check can report a fresh appear.
 */
package fi.fenravo.kit.sanomakit_advertisement;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import fi.fenravo.kit.sanomakit_analytics_base.Engine;
import fi.fenravo.kit.sanomakit_analytics_base.events.AdView;
import fi.fenravo.kit.sanomakit_analytics_base.events.ContentView;
import fi.fenravo.kit.sanomakit_base.util.ViewUtils;

/**
 * This is a regular View that makes sure proper analytics events are sent
 * when advertisement banners are presented and removed.
 */
public class SKAdView extends FrameLayout {


    //---------------------------------------------
    //  Public variables
    //---------------------------------------------

    public String contentId;

    /**
     * Wall-clock milliseconds of the last reported appear; 0 means no appear is outstanding, so
     * this value decides whether the next transition is an appear or a disappear.
     */
    public long startTime = 0;
    public boolean drawnAtLeastOnce = false; // Make sure onDraw is called before assuming view has appeared
    /**
     * These three are filled in onAttachedToWindow and passed to every ViewUtils.isOnScreen call;
     * they stay 0 until the view is first attached.
     */
    public int statusBarHeight = 0;
    public int screenWidth = 0;
    public int screenHeight = 0;
    /**
     * Sent with every event; it starts as an empty array, and the setter stores whatever it is
     * given.
     */
    public String[] sectionHierarchy = new String[0];


    //---------------------------------------------
    //  Constructor
    //---------------------------------------------

    public SKAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SKAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ViewGroups skip onDraw by default, so without this drawnAtLeastOnce would never become
        // true and no disappear event could be sent.
        setWillNotDraw(false);
    }


    //---------------------------------------------
    //  Public methods
    //---------------------------------------------

    public String getContentId() {
        return contentId;
    }

    public String[] getSectionHierarchy() {
        return sectionHierarchy;
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        handleVisibilityChange();
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        handleVisibilityChange();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Cleared so that a disappear after reattaching waits for a new draw.
        drawnAtLeastOnce = false;
        int statusBarHeightResourceId = getResources().getIdentifier("status_bar_height", "dimen","android");
        // getIdentifier returns 0 when the resource is missing, and then the earlier height is
        // kept (0 on first attach).
        if (statusBarHeightResourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightResourceId);
        }

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        // getRealSize gives the full display size including system decorations, not just the app
        // window.
        display.getRealSize(size);

        screenWidth = size.x;
        screenHeight = size.y;

        // The same listener instances must be passed to the matching remove calls in
        // onDetachedFromWindow, which is why they are held in fields.
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        getViewTreeObserver().addOnGlobalFocusChangeListener(globalFocusChangeListener);

        boolean isOnScreen = ViewUtils.isOnScreen(this, statusBarHeight, screenWidth, screenHeight);
        // Only an appear is possible here, because a disappear needs a draw and drawnAtLeastOnce
        // was just cleared.
        if (startTime == 0 && isOnScreen) {
            handleBannerAppear();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        getViewTreeObserver().removeOnGlobalFocusChangeListener(globalFocusChangeListener);

        // If the view never drew after its appear, nothing is sent, but startTime is still cleared
        // below so the next attach can report a new appear.
        if (startTime > 0 && drawnAtLeastOnce) {
            sendAnalyticsEvent(false);
        }

        startTime = 0;
        drawnAtLeastOnce = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Enables the disappear path in handleVisibilityChange, onVisibilityChanged and
        // onDetachedFromWindow.
        drawnAtLeastOnce = true;
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        handleVisibilityChange();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        handleVisibilityChange();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // When the view is hidden, a disappear is reported only if its bounds still test as on
        // screen at that moment.
        boolean isOnScreen = ViewUtils.isOnScreen(this, statusBarHeight, screenWidth, screenHeight);

        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            if (startTime > 0 && isOnScreen && drawnAtLeastOnce) {
                sendAnalyticsEvent(false);
                startTime = 0;
                drawnAtLeastOnce = false;
                // invalidate requests a redraw so onDraw can set drawnAtLeastOnce again before the
                // next disappear.
                invalidate();
            }
        } else if (visibility == View.VISIBLE && startTime == 0 && isOnScreen) {
            handleBannerAppear();
        }
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setSectionHierarchy(String[] sectionHierarchy) {
        this.sectionHierarchy = sectionHierarchy;
    }

    /**
     * Scrolls, layouts and focus moves anywhere in the tree can shift this view without calling
     * its own hooks, so each listener reruns the visibility check.
     */
    public ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            handleVisibilityChange();
        }
    };

    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            handleVisibilityChange();
        }
    };

    public ViewTreeObserver.OnGlobalFocusChangeListener globalFocusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            handleVisibilityChange();
        }
    };

    public final void handleBannerAppear() {
        // Every in-class caller checks that startTime is 0 first, so an outstanding appear's
        // timestamp is never overwritten.
        startTime = System.currentTimeMillis();
        sendAnalyticsEvent(true);
    }

    /**
     * An on-screen view with startTime 0 reports an appear, and an off-screen, drawn view with
     * startTime set reports a disappear. Every other case does nothing, so repeated callbacks for
     * the same state send no duplicate events.
     */
    public final void handleVisibilityChange() {
        boolean isOnScreen = ViewUtils.isOnScreen(this, statusBarHeight, screenWidth, screenHeight);
        if (startTime == 0 && isOnScreen) {
            handleBannerAppear();
        } else if (startTime > 0 && !isOnScreen && drawnAtLeastOnce) {
            sendAnalyticsEvent(false);
            startTime = 0;
            drawnAtLeastOnce = false;
            invalidate();
        }

    }

    public final void sendAnalyticsEvent(boolean appearEvent) {

        AdView.AdInfo ai = new AdView.AdInfo();

        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        // The boxed value stays null for appear events; the ternary below puts 0L in its place.
        Long timeToAppear = null;
        if (!appearEvent) {
            // Elapsed time in whole seconds, cut off by integer division: an appear at 10000 ms
            // and a disappear at 14500 ms gives 4500 / 1000 = 4.
            timeToAppear = (System.currentTimeMillis() - startTime) / 1000;
        }
        // contentId and sectionHierarchy are read as they are at send time, so changing them while
        // the banner is shown affects only the later events.
        fi.fenravo.kit.sanomakit_analytics_base.events.AdView adView = new fi.fenravo.kit.sanomakit_analytics_base.events.AdView(
                ai,
                contentId,
                null,
                null,
                null,
                appearEvent ? 0L : timeToAppear,
                appearEvent ? ContentView.ViewEventType.Appear : ContentView.ViewEventType.Disappear,
                sectionHierarchy
        );
        Engine.send(adView, false);
    }
}
