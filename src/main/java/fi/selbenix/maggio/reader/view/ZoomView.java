/*
 * Hosts a child view that can be pinch-zoomed, double-tap-zoomed, dragged and flung, applying the
 * zoom only through the scale and translation properties of that child and of any registered
 * auxiliary child views, never by relayout. Touches go through ZoomViewOnTouchListener into a
 * ScaleGestureDetector, a GestureDetector and a one-finger drag handler, which all update the
 * shared mCurrentScale, mCurrentTranslateX and mCurrentTranslateY; updateContentTransform then
 * pushes those values to the views, clamped by constrainTranslation against the content rectangle.
 * Animated zooms (Zoom) and flings (Fling) are Runnables reposted each animation frame, and
 * mState, mZoom, mFling and mZoomGeneration let newer input or resetZoom stop stale ones. Subclass
 * hooks and a weakly held ZoomViewListener hear when zooming begins, will end, ends, changes or
 * pans. onMeasure calls updateContentTransform, which sets properties on the zoomed view, so
 * setZoomedView has to run before the first measure pass.
 */
package fi.selbenix.maggio.reader.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.OverScroller;

import fi.selbenix.common.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Because every transform uses pivot 0,0, a content coordinate p is drawn at p * mCurrentScale +
 * mCurrentTranslate on each axis. getContentPoint, canScrollHorizontally, the Zoom animation and
 * the fling bounds all rely on that mapping.
 */
@SuppressWarnings("unused")
public abstract class ZoomView extends ViewGroup {

    /**
     * NONE is idle, DRAG is a one-finger pan, ZOOM is an active pinch, FLING is a running Fling,
     * and ANIMATE_ZOOM is set by each Zoom constructor. The touch handler only pans in NONE, DRAG
     * or FLING.
     */
    public enum State { NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM }
    
    /**
     * Pinching may overshoot the zoom limits by these factors before onScaleEnd animates back;
     * with the default limits 1 and 3, the live scale may range from 0.75 to 3.75.
     */
    private static final float SUPER_MIN_MULTIPLIER = .75f;
    private static final float SUPER_MAX_MULTIPLIER = 1.25f;

    private Context mContext;
    
    /**
     * Incremented by resetZoom; ScaleListener copies it at gesture start and stops scaling once
     * the copy is older, so a reset in mid-pinch is not undone by the rest of the gesture.
     */
    private int mZoomGeneration = 0;

    /**
     * Measured size from onMeasure, used as the viewport size in every constrainTranslation call;
     * the previous pair is filled on configuration change and on state restore.
     */
    private int mViewWidth, mViewHeight, mPrevViewWidth, mPrevViewHeight;
    /**
     * Content rectangle in the zoomed view's unscaled coordinates, set by setContentRect; panning
     * keeps this rectangle, not the whole child, against the viewport edges.
     */
    private int mContentOriginX, mContentOriginY;
    private int mContentWidth, mContentHeight;
    private View mZoomedView;
    /**
     * Extra children that follow the zoom transform on top of their own original scale and offset.
     */
    private ArrayList<AuxiliaryView> mAuxiliaryViews;
    private boolean mNeedsZoomedViewLayout;
    /**
     * Non-null while a zoom animation is running or queued; gestures compare against it to decide
     * whether they may act, and Runnables compare against it to detect that they were replaced.
     */
    private Zoom mZoom;
    /**
     * Held weakly, so the view never keeps its listener alive; the caller must keep its own strong
     * reference or callbacks stop silently.
     */
    private WeakReference<ZoomViewListener> mZoomViewListener;
    
    private float mCurrentScale = 1;
    /**
     * Stored transform of the zoomed view. The translations may drift outside the allowed range
     * during a drag; the drawn transform is clamped, and fixTranslation folds the clamp back in.
     */
    private float mCurrentTranslateX = 0, mCurrentTranslateY = 0;
    private float mMinScale, mMaxScale, mSuperMinScale, mSuperMaxScale;
    private State mState;
    
    private Fling mFling;
    
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    /**
     * True from the moment a pinch starts or a zoom is requested until the view returns to scale 1
     * through resetZoom or a finished Zoom animation; it is what most notifications and
     * onInterceptTouchEvent check.
     */
    private boolean mZoomed;
    /**
     * Pairs the began and ended notifications so that listeners only get onZoomingEnded after
     * onZoomingBegan.
     */
    private boolean mHasNotifiedZoomingBegan;
    /**
     * Set by panContentPointToCenter; onLayout consumes it and converts the stored content point
     * into a translation.
     */
    private boolean mHasPendingTranslate;
    private float mPendingTranslateX = 0.0f;
    private float mPendingTranslateY = 0.0f;

    public ZoomView(Context context) {
        super(context);
        sharedConstructing(context);
    }

    /**
     * super.setClickable bypasses the override below, which would install a touch listener on its
     * own; the listener is installed at the end, after both detectors it feeds exist.
     */
    private void sharedConstructing(Context context) {
        super.setClickable(true);
        mContext = context;
        mAuxiliaryViews = new ArrayList<AuxiliaryView>();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // Quick scale (double tap then drag) is turned off so a double tap reaches
        // GestureListener.onDoubleTap instead of starting a pinch-style zoom.
        mScaleDetector.setQuickScaleEnabled(false);
        mGestureDetector = new GestureDetector(context, new GestureListener());
        
        // Default limits; setMinZoom and setMaxZoom recompute the matching overshoot limits the
        // same way.
        mMinScale = 1.0f;
        mMaxScale = 3.0f;
        mSuperMinScale = mMinScale * SUPER_MIN_MULTIPLIER;
        mSuperMaxScale = mMaxScale * SUPER_MAX_MULTIPLIER;
        setState(State.NONE);
        setOnTouchListener(new ZoomViewOnTouchListener());
    }

    /**
     * postOnAnimation runs the Runnable on the next animation frame; Zoom and Fling repost
     * themselves through it until they finish.
     */
    @TargetApi(16)
    private void compatPostOnAnimation(Runnable runnable) {
        postOnAnimation(runnable);
    }

    /**
     * Looks the view up by identity; an unknown view is only logged, and neither the child list
     * nor the auxiliary list is touched.
     */
    public void removeAuxiliaryView(View view) {
        AuxiliaryView auxiliaryView = getAuxiliaryView(view);
        if (auxiliaryView == null) {
            Log.warn("Auxiliary view not found.");
            return;
        }

        removeView(view);
        mAuxiliaryViews.remove(auxiliaryView);
    }

    /**
     * Removes every auxiliary view from the children first and then empties the list, so none is
     * left in one but not the other.
     */
    public void removeAllAuxiliaryViews() {
        for (AuxiliaryView view : mAuxiliaryViews) {
            removeView(view.getView());
        }
        mAuxiliaryViews.clear();
    }

    /**
     * The wrapper goes into the list before the view is added as a child, so the next
     * updateContentTransform already positions it.
     */
    public void addAuxiliaryView(AuxiliaryView auxiliaryView) {
        mAuxiliaryViews.add(auxiliaryView);
        addView(auxiliaryView.getView());
    }

    /**
     * Compares by reference and returns the first match, or null if the view was never added.
     */
    public AuxiliaryView getAuxiliaryView(View view) {
        for (AuxiliaryView avView : mAuxiliaryViews) {
            if (avView.getView() == view) {
                return avView;
            }
        }
        return null;
    }

    public int getContentOriginX() {
        return mContentOriginX;
    }

    public int getContentOriginY() {
        return mContentOriginY;
    }

    public int getContentWidth() {
        return mContentWidth;
    }

    public int getContentHeight() {
        return mContentHeight;
    }

    /**
     * Takes a copy of the rectangle's values and keeps no reference to r; origin is left/top and
     * the size comes from width() and height().
     */
    public void setContentRect(Rect r) {
        mContentOriginX = r.left;
        mContentOriginY = r.top;
        mContentWidth = r.width();
        mContentHeight = r.height();
        mNeedsZoomedViewLayout = true;
    }

    /**
     * The view must already be a child, otherwise an UnsupportedOperationException is thrown and
     * the previous zoomed view stays.
     */
    public void setZoomedView(View view) {
        if (indexOfChild(view) == -1) {
            throw new UnsupportedOperationException("ZoomedView must be a child view of ZoomView");
        }
        mZoomedView = view;
        mNeedsZoomedViewLayout = true;
    }

    public float getMinZoom() {
        return mMinScale;
    }

    public float getMaxZoom() {
        return mMaxScale;
    }

    /**
     * Converts a point in view coordinates into the content view's
     * coordinate space.
     */
    public PointF getContentPoint(float viewX, float viewY) {
        float utX = viewX;
        float utY = viewY;

        // Inverts the drawn mapping view = content * scale + translate. With scale 2 and a clamped
        // translation of -100, view x 500 maps to (500 + 100) / 2 = 300. When not zoomed the point
        // is returned unchanged.
        if (isZoomed()) {
            // While a pan to center waits for layout, the stored translation does not yet match
            // what will be drawn, so the call fails rather than return a stale point.
            if (mHasPendingTranslate) {
                // Handle alternative where translate is scheduled but not yet performed.
                throw new IllegalStateException("Pending translation not handled");
            }

            // The clamped translation is used because that is what updateContentTransform actually
            // applied to the view.
            float imageX = constrainTranslation(mCurrentScale, mCurrentTranslateX, mContentOriginX, mContentWidth, mViewWidth);
            float imageY = constrainTranslation(mCurrentScale, mCurrentTranslateY, mContentOriginY, mContentHeight, mViewHeight);
            utX = (-imageX + viewX) / mCurrentScale;
            utY = (-imageY + viewY) / mCurrentScale;
        }
        
        return new PointF(utX, utY);
    }

    /**
     * Scaled size of the content rectangle only, not of the whole zoomed view.
     */
    public float getCurrentContentWidth() {
        return getContentWidth() * mCurrentScale;
    }

    public float getCurrentContentHeight() {
        return getContentHeight() * mCurrentScale;
    }

    /**
     * Returns null both when no listener was set and when the weakly held listener has been
     * collected.
     */
    private ZoomViewListener getZoomViewListener() {
        return (mZoomViewListener == null ? null : mZoomViewListener.get());
    }

    public void setZoomViewListener(ZoomViewListener listener) {
        if (listener != null) {
            mZoomViewListener = new WeakReference<ZoomViewListener>(listener);
        } else {
            mZoomViewListener = null;
        }
    }

    public boolean canBeZoomed() {
        // Given listener may return false to prevent zooming.
        ZoomViewListener listener = getZoomViewListener();
        // With no listener, zooming is always allowed; this is polled on every touch event and
        // before a double-tap zoom.
        return (listener == null ? true : listener.canBeginZooming(this));
    }

    /**
     * Receives the clamped translation that is actually drawn, not the stored one; called during
     * drags, pinches and flings and after a zoom animation ends above scale 1.
     */
    public void onPan(float left, float top) {
        // Can be overwritten by subclasses.
    }

    /**
     * Called on ACTION_UP of a one-finger drag and once a fling has run out.
     */
    public void onPanEnded() {
        // Can be overwritten by subclasses.
    }

    public void onZoomingBegan() {
        // Can be overwritten by subclasses.
    }

    /**
     * Called before the view animates back to the minimum zoom, from a double tap out or from a
     * pinch released at or below the minimum.
     */
    public void onZoomingWillEnd() {
        // Can be overwritten by subclasses.
    }

    public void onZoomingEnded() {
        // Can be overwritten by subclasses.
    }

    public void onZoomed() {
        // Can be overwritten by subclasses.
    }

    /**
     * Gives the subclass hook the clamped translation first, then tells the listener; does nothing
     * while not zoomed.
     */
    private void notifyListenerOnPan() {
        if (!isZoomed()) {
            Log.debug("Not zoomed, ignoring.");
            return;
        }

        onPanWithConstrainedTranslation();

        ZoomViewListener listener = getZoomViewListener();
        if (listener != null) {
            listener.onPan(this);
        }
    }

    // Notify zooming ended.
    private void notifyZoomingEnded() {
        Log.debug(new StringBuilder()
                .append("notifyZoomingEnded")
                .append(", mHasNotifiedZoomingBegan: ").append(mHasNotifiedZoomingBegan)
                .toString());
        onZoomingEnded();
        mHasNotifiedZoomingBegan = false;
        ZoomViewListener listener = getZoomViewListener();
        if (listener != null) {
            listener.onZoomingEnded(this);
        }
    }

    // Notify will zoom to end.
    private void notifyZoomingWillEnd() {
        if (!isZoomed()) {
            Log.debug("Not zoomed, ignoring.");
            return;
        }

        onZoomingWillEnd();

        ZoomViewListener listener = getZoomViewListener();
        if (listener != null) {
            listener.onZoomingWillEnd(this);
        }
    }

    // Notify zooming began.
    private void notifyZoomingBegan() {
        Log.debug(new StringBuilder()
                .append("notifyZoomingBegan")
                .append(", mHasNotifiedZoomingBegan: ").append(mHasNotifiedZoomingBegan)
                .toString());
        if (!isZoomed()) {
            Log.debug("Not zoomed, ignoring.");
            return;
        }

        onZoomingBegan();
        mHasNotifiedZoomingBegan = true;

        ZoomViewListener listener = getZoomViewListener();
        if (listener != null) {
            listener.onZoomingBegan(this);
        }
    }

    // Notify has been zoomed.
    private void notifyZoomed() {
        if (!isZoomed()) {
            Log.debug("Not zoomed, ignoring.");
            return;
        }
        
        onZoomed();

        ZoomViewListener listener = getZoomViewListener();
        if (listener != null) {
            listener.onZoomed(this, getCurrentZoom());
        }
    }

    /**
     * Remembers the size before a configuration change may cause a new measure with different
     * dimensions.
     */
    private void savePreviousImageValues() {
        mPrevViewHeight = mViewHeight;
        mPrevViewWidth = mViewWidth;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        savePreviousImageValues();
    }

    /**
     * Saves scale and translation next to the superclass state under fixed keys;
     * onRestoreInstanceState reads the same keys.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putFloat("saveScale", mCurrentScale);
        bundle.putFloat("translateX", mCurrentTranslateX);
        bundle.putFloat("translateY", mCurrentTranslateY);
        bundle.putInt("viewWidth", mViewWidth);
        bundle.putInt("viewHeight", mViewHeight);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle)state;
            mCurrentScale = bundle.getFloat("saveScale");
            // Zoomed state is not saved; it is derived, so any restored scale other than exactly 1
            // counts as zoomed.
            mZoomed = mCurrentScale != 1.0f;
            mCurrentTranslateX = bundle.getFloat("translateX");
            mCurrentTranslateY = bundle.getFloat("translateY");
            // The saved size goes into the previous-size fields; the current size is set again by
            // the next onMeasure.
            mPrevViewHeight = bundle.getInt("viewHeight");
            mPrevViewWidth = bundle.getInt("viewWidth");
            super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Once zoomed, all touches go to this view's own handler and children get none; when not
     * zoomed, children only see single-finger touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercept multi-touch gestures and all touches while zoomed.
        return ev.getPointerCount() > 1 || mZoomed;
    }

    /**
     * Takes the spec sizes whatever their mode, then reapplies the transform because the clamping
     * bounds depend on the new viewport size.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mViewWidth = MeasureSpec.getSize(widthMeasureSpec);
        mViewHeight = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(mViewWidth, mViewHeight);
        mNeedsZoomedViewLayout = false;
        updateContentTransform();
    }

    /**
     * A pending pan puts the stored content point at the view center: with width 1000, content x
     * 300 and scale 2, translate x = 500 - 300 * 2 = -100, so 300 * 2 - 100 lands at 500.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mHasPendingTranslate) {
            mHasPendingTranslate = false;
            mCurrentTranslateX = mViewWidth/2.0f - mPendingTranslateX * mCurrentScale;
            mCurrentTranslateY = mViewHeight/2.0f - mPendingTranslateY * mCurrentScale;
            // During a zoom animation the translation is left unclamped, since Zoom interpolates
            // unclamped values and clamps only at its end.
            if (mState != State.ANIMATE_ZOOM) {
                fixTranslation();
            }
            updateContentTransform();
        }

        // Layout may change the viewport size, so a running animation restarts from its current
        // values toward a target clamped against the new size.
        if (mZoom != null) {
            mZoom.updateTranslation();
        }
    }

    /**
     * Same value as getCurrentScale.
     */
    public float getCurrentZoom() {
        return mCurrentScale;
    }

    public float getCurrentScale() {
        return mCurrentScale;
    }

    public float getCurrentTranslateX() {
        return mCurrentTranslateX;
    }

    public float getCurrentTranslateY() {
        return mCurrentTranslateY;
    }

    /**
     * Focuses on the center of the content as it is scaled now, which is computed before setZoom
     * resets the scale.
     */
    public void setZoom(float scale) {
        setZoom(scale, getCurrentContentWidth() / 2.0f, getCurrentContentHeight() / 2.0f);
    }

    /**
     * Throws if scale is outside the current limits or the focus lies outside the content size;
     * otherwise starts from a full reset and zooms directly without animation.
     */
    public void setZoom(float scale, float focusX, float focusY) {
        if (scale < mMinScale || scale > mMaxScale) {
            throw new UnsupportedOperationException("Scale must be greater than mMinScale and less than mMaxScale");
        }

        if (focusX < 0 || focusX > mContentWidth || focusY < 0 || focusY > mContentHeight) {
            throw new UnsupportedOperationException("focusX and focusY must range in value between 0 and mContent(Width|Height)");
        }

        resetZoom();

        // resetZoom has just cleared mZoomed, so this is always false and any scale other than 1
        // sends the began notification.
        boolean onZoomed = mZoomed;
        if (scale != 1.0) {
            mZoomed = true;
        }

        if (scale != 1.0 && !onZoomed) {
            notifyZoomingBegan();
        }

        // Scale the View
        float targetZoom = mCurrentScale * scale;
        // mCurrentScale is 1 after the reset, so the factor equals the requested scale;
        // scaleWithFocus ignores it when not zoomed, which is the case for scale 1.
        scaleWithFocus(targetZoom / mCurrentScale, focusX, focusY);

        // Update scale
        mCurrentScale = targetZoom;
        updateContentTransform();
    }

    /**
     * Returns to scale 1 with no translation, cancels any zoom animation and fling, and reapplies
     * the transform; listeners hear onZoomingEnded only if they had been told zooming began.
     */
    public void resetZoom() {
        // Makes an in-flight pinch stop at its next callback; see ScaleListener.onScale and
        // onScaleEnd.
        mZoomGeneration++;
        boolean wasZoomed = isZoomed();
        if (mScaleDetector.isInProgress()) {
            Log.debug("resetZoom invoked while ScaleDetector already in progress, scale will be ignored");
        }
        mCurrentScale = 1.0f;
        mCurrentTranslateX = 0.0f;
        mCurrentTranslateY = 0.0f;
        mZoomed = false;
        mState = State.NONE;
        mHasPendingTranslate = false;

        if (mZoom != null) {
            mZoom.cancel();
            mZoom = null;
        }
        if (mFling != null) {
            mFling.cancel();
            mFling = null;
        }

        updateContentTransform();

        if (wasZoomed && mHasNotifiedZoomingBegan) {
            notifyZoomingEnded();
        }
    }

    /**
     * Has effect only while zoomed. requestLayout only schedules the pass, so the point stored
     * afterwards is still in place when onLayout runs.
     */
    public void panContentPointToCenter(float contentX, float contentY) {
        // Pan content point to center of view.
        if (isZoomed()) {
            // We will pan contentX, contentY to the view center
            // but first perform a layout pass.
            mHasPendingTranslate = true;
            requestLayout();
            mPendingTranslateX = contentX;
            mPendingTranslateY = contentY;
        }
    }

    private void setState(State state) {
        mState = state;
    }

    /**
     * Only the limits change; the current scale is not clamped to the new limits here.
     */
    public void setMaxZoom(float max) {
        mMaxScale = max;
        mSuperMaxScale = mMaxScale * SUPER_MAX_MULTIPLIER;
    }

    public void setMinZoom(float min) {
        mMinScale = min;
        mSuperMinScale = mMinScale * SUPER_MIN_MULTIPLIER;
    }

    public boolean isZoomed() {
        return mZoomed;
    }

    /**
     * Turning clickability off removes the touch listener, so the view then ignores all pan and
     * zoom gestures; turning it on installs a fresh listener with a new last point.
     */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        if (isClickable()) {
            setOnTouchListener(new ZoomViewOnTouchListener());
        } else {
            setOnTouchListener(null);
        }
    }

    /**
     * Lets parents such as pagers know whether a horizontal swipe should pan this content or go to
     * them.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (mZoomedView == null || !mZoomed) {
            return false;
        }

        // Always allow scrolling while animating zoom.
        if (mZoom != null) {
            return true;
        }

        // Drawn x of the content rectangle's left edge, as translation plus origin times scale.
        float currentX = mZoomedView.getTranslationX() + (mContentOriginX * mCurrentScale);

        // Cannot scroll when the content view
        // is narrower than the view port.
        if (getCurrentContentWidth() < mViewWidth) {
            return false;
        }

        // View port is overlapped by content view.
        if (direction < 0 && currentX >= -1) {
            // Cannot scroll further left.
            return false;
        } else if (direction > 0 && (Math.abs(currentX) + mViewWidth) + 1 >= getCurrentContentWidth()) {
            // Cannot scroll further right.
            return false;
        }

        return true;
    }

    /**
     * Returns the translation that keeps the scaled content rectangle in the viewport on one axis:
     * centered when it fits, otherwise with no gap at either edge. The incoming translation only
     * matters in the second case.
     */
    private static float constrainTranslation(float scale, float translation, float origContentOrigin, float origContentSize, float viewSize) {
        float origivalContentSize = origContentSize;

        // Scaled content size.
        float contentSize = origivalContentSize * scale;
        float translationConstrained = 0.0f;
        // Fitting case, example: origin 0, size 100, scale 0.5, view 100. The center is 50, the
        // scaled half size 25, so the translation is -(25 - 50) = 25 and the content spans 25 to
        // 75.
        if (contentSize <= viewSize) {
            // Case where scaled content is smaller
            // than view port, translate to center
            // of the scaled content.
            float contentCenter = origContentOrigin + origivalContentSize/2.0f;
            float halfContentSize = contentSize/2.0f;
            float contentStart = contentCenter - halfContentSize;
            float contentRight = viewSize - (contentCenter + halfContentSize);

            // Calculate translation needed to
            // center the scaled content.
            translationConstrained = -(contentCenter * scale - contentCenter);

            if (contentRight < 0) {
                translationConstrained += contentRight;
            } 

            if (contentStart < 0)
            {

                // Revert the part of the translation
                // that would pan 'beyond' the left/top
                // of the view.
                translationConstrained -= contentStart;
            }
        } else if (contentSize > viewSize) {
            // Case where scaled content
            // is larger than view port.
            
            float offset = origContentOrigin * scale + translation;
            if (offset > 0) {
                offset = 0;
            }
            float leftAdjustment = viewSize - contentSize;

            if (offset < leftAdjustment) {
                offset = leftAdjustment;
            }

            translationConstrained = offset - (origContentOrigin * scale);
        }

        return translationConstrained;
    }

    /**
     * Writes the clamped translation back into the stored values, ending any drift left by a drag
     * or fling; when not zoomed it clears the translation.
     */
    private void fixTranslation() {

        // Has translation (can be panned) only when
        // in zoomed state.
        if (isZoomed()) {

            // Limit pan and center/size new content.
            mCurrentTranslateX = constrainTranslation(mCurrentScale, mCurrentTranslateX, mContentOriginX, mContentWidth, mViewWidth);
            mCurrentTranslateY = constrainTranslation(mCurrentScale, mCurrentTranslateY, mContentOriginY, mContentHeight, mViewHeight);
        } else {
            mCurrentTranslateX = 0;
            mCurrentTranslateY = 0;
        }
    }

    /**
     * Scales about a fixed view point so that the content under the focus stays put. Does nothing
     * when not zoomed or when the result would pass the overshoot limits.
     */
    private void scaleWithFocus(float factor, float focusX, float focusY) {
        if (!mZoomed) {
            Log.error("Changing mCurrentScale while not zoomed.");
            return;
        }

        float product = mCurrentScale * factor;
        // A step that would pass either overshoot limit is dropped whole rather than clipped, so
        // the scale stays where it was.
        if (product < mSuperMinScale) {
            return;
        } else if (product > mSuperMaxScale) {
            return;
        }

        mCurrentScale *= factor;

        // Adjust translation to keep the focus in
        // a visually similar place.
        mCurrentTranslateX = (mCurrentTranslateX - focusX) * factor + focusX;
        mCurrentTranslateY = (mCurrentTranslateY - focusY) * factor + focusY;
    }

    /**
     * Finds the innermost visible view under a point given in rootView's coordinates, returning
     * rootView itself if no child contains it.
     */
    public static View findDeepestChild(ViewGroup rootView, float x, float y) {
        final Rect scratchRect = new Rect();
        final float[] testPoint = new float[2];
        final Matrix inverse = new Matrix();

        return findDeepestChildRecursive(rootView, x, y, scratchRect, testPoint, inverse);
    }

    public static View findDeepestChildRecursive(ViewGroup view, float x, float y, Rect scratchRect, float[] testPoint, Matrix inverse) {

        // Hit rectangles are in the parent's scrolled space, so the view's scroll is added to the
        // point first.
        float testPointX = x + view.getScrollX();
        float testPointY = y + view.getScrollY();

        int childCount = view.getChildCount();

        // Children are tested from last to first, so the one drawn on top wins where children
        // overlap.
        for (int i = childCount-1; i >= 0; i--) {
            View childView = view.getChildAt(i);

            // Constrain child search to visible children.
            if (childView.getVisibility() == View.VISIBLE || childView.getAnimation() != null) {
                childView.getHitRect(scratchRect);

                // If hit is in child rectangle then recurse.
                if (scratchRect.contains((int) testPointX, (int) testPointY)) {
                    if (childView instanceof ViewGroup) {
                        // Convert coordinate into local coordinate.
                        float localCoordinateX = testPointX - childView.getLeft();
                        float localCoordinateY = testPointY - childView.getTop();

                        // Needs to handle matrix
                        // transformations that change
                        // relative position of view.
                        Matrix matrix = childView.getMatrix();
                        if (!matrix.isIdentity()) {
                            if (matrix.invert(inverse)) {
                                testPoint[0] = localCoordinateX;
                                testPoint[1] = localCoordinateY;
                                inverse.mapPoints(testPoint);
                                localCoordinateX = testPoint[0];
                                localCoordinateY = testPoint[1];

                            } else {
                                // Should not happen.
                                Log.error(new StringBuilder("Cannot invert matrix '")
                                        .append(matrix)
                                        .append("' for view '")
                                        .append(childView)
                                        .append("'.")
                                        .toString());
                            }
                        }

                        // Recurses through findDeepestChild, which allocates new scratch objects
                        // for each level.
                        return findDeepestChild((ViewGroup)childView, localCoordinateX, localCoordinateY);
                    } else {
                        return childView;
                    }
                }
            }
        }

        return view;
    }


    /**
     * Maps a point from parentView's coordinates into childView's, undoing each intermediate
     * view's position, scroll and transform on the way down. Returns false and leaves outPoint
     * unchanged when parentView is not an ancestor of childView.
     */
    public static boolean convertFromParentViewToChild(View parentView, View childView, float parentViewX, float parentViewY, float[] outPoint, boolean ignoreScrollForChild) {
        // Collect all views going from the child up to,
        // but not including, the parent.
        String error;
        Matrix inverse;
        ArrayList<View> path;
        float scaledScrollOffsetX;
        float scaledScrollOffsetY;
        View view;
        float offsetX;
        float offsetY;
        Matrix matrix;
        float[] testPoint;

        path = new ArrayList<View>();
        view = childView;
        boolean foundParent = false;
        // Collects childView and its ancestors up to, but not including, parentView, so the list
        // ends with parentView's direct child.
        while (true) {
            path.add(view);

            ViewParent viewParent = view.getParent();
            if (viewParent == null || !(viewParent instanceof View)) {
                break;
            }

            if (viewParent == parentView) {
                foundParent = true;
                break;
            }

            view = (View) viewParent;
        }

        if (!foundParent) {
            error = "Given treeRootView '" + parentView + "' not in view hierarchy '" + path + "'.";
            Log.error(error);
            return false;
        }

        // The walk starts in parentView's scrolled content space.
        offsetX = parentViewX + parentView.getScrollX();
        offsetY = parentViewY + parentView.getScrollY();

        // Walk from the outermost view down to the child.
        testPoint = new float[2];
        inverse = new Matrix();
        // Walks from the outermost collected view down to childView, applying each view's offset
        // and then its inverse transform.
        for (int i = path.size() - 1; i >= 0; i--) {
            view = path.get(i);

            // Compensate for difference in scroll between
            // views and coordinate spaces.
            // Ignore scroll position for child view
            // if flag is set.
            scaledScrollOffsetX = 0;
            scaledScrollOffsetY = 0;
            // When asked, the child's own scroll is skipped, leaving the point in the child's
            // unscrolled frame.
            if (!(view == childView && ignoreScrollForChild)) {
                scaledScrollOffsetX = view.getScrollX();
                scaledScrollOffsetY = view.getScrollY();
            }

            offsetX = offsetX - view.getLeft() + scaledScrollOffsetX;
            offsetY = offsetY - view.getTop() + scaledScrollOffsetY;

            // Only compute inverse if matrix present.
            matrix = view.getMatrix();
            // A non-invertible matrix is only logged, and the point continues without that view's
            // transform.
            if (!matrix.isIdentity()) {
                if (matrix.invert(inverse)) {
                    testPoint[0] = offsetX;
                    testPoint[1] = offsetY;
                    inverse.mapPoints(testPoint);
                    offsetX = testPoint[0];
                    offsetY = testPoint[1];
                } else {
                    // Should not happen.
                    error = "Cannot invert matrix '" + matrix + "' for view '" + parentView + "'.";
                    Log.error(error);
                }
            }
        }

        outPoint[0] = offsetX;
        outPoint[1] = offsetY;
        return true;
    }

    /**
     * Maps a point from childView's coordinates up to the topmost ancestor that is a View and
     * returns that ancestor, applying each view's transform, position and scroll in turn. It is
     * the opposite walk to convertFromParentViewToChild, and outPoint may be the same array as the
     * input.
     */
    public static View convertPointFromChildView(View childView, float childViewX, float childViewY, float[] outPoint) {
        float offsetY;
        float offsetX;
        View currentView;
        float parentScrollOffsetX;
        float parentScrollOffsetY;
        float scrollOffsetX;
        float scrollOffsetY;
        Matrix matrix;
        float[] converted;
        offsetX = childViewX;
        offsetY = childViewY;
        currentView = childView;
        converted = new float[2];

        while (true) {
            View view;
            ViewParent viewParent = currentView.getParent();
            if (viewParent == null || !(viewParent instanceof View)) {
                break;
            }

            view = (View) viewParent;

            // Determine total matrix implied transform to view.
            matrix = currentView.getMatrix();

            // Translate point according to total matrix
            // implied transform.
            converted[0] = offsetX;
            converted[1] = offsetY;

            // Transform with current matrix.
            matrix.mapPoints(converted);
            offsetX = converted[0];
            offsetY = converted[1];

            parentScrollOffsetX = offsetX + currentView.getLeft() - currentView.getScrollX();
            parentScrollOffsetY = offsetY + currentView.getTop() - currentView.getScrollY();

            offsetX = parentScrollOffsetX;
            offsetY = parentScrollOffsetY;
            currentView = view;
        }

        // The topmost view's scroll is removed last, since its own transform and position are not
        // part of the walk.
        scrollOffsetX = offsetX - currentView.getScrollX();
        scrollOffsetY = offsetY - currentView.getScrollY();

        // Provide results.
        outPoint[0] = scrollOffsetX;
        outPoint[1] = scrollOffsetY;
        return currentView;
    }

    /**
     * Maps an event from an auxiliary view's own frame into ZoomView's by applying its original
     * scale and offset; events for views that are not auxiliary are returned as given.
     */
    public MotionEvent convertAuxiliaryViewEventCoordinatesToZoomView(View view, MotionEvent event) {
        AuxiliaryView auxiliaryView = getAuxiliaryView(view);
        if (auxiliaryView == null) {
            return event;
        }

        float originalScaleX = event.getX();
        float originalScaleY = event.getY();

        // Example: original scale 0.5 and offset (200, 100) turn (40, 60) into (40 * 0.5 + 200, 60
        // * 0.5 + 100) = (220, 130).
        originalScaleX *= auxiliaryView.getOriginalScale();
        originalScaleY *= auxiliaryView.getOriginalScale();

        originalScaleX += auxiliaryView.getOriginalX();
        originalScaleY += auxiliaryView.getOriginalY();

        // The new event carries only one pointer and is obtained from the pool, so the caller
        // should recycle it, while the input event is left untouched.
        return MotionEvent.obtain(
            event.getDownTime(), event.getEventTime(), event.getAction(),
            originalScaleX, originalScaleY, event.getMetaState()
        );
    }

    /**
     * Reports the translation as drawn, not the possibly out-of-range stored one.
     */
    private void onPanWithConstrainedTranslation() {
        float boundedTranslateX = constrainTranslation(mCurrentScale, mCurrentTranslateX, mContentOriginX, mContentWidth, mViewWidth);
        float boundedTranslateY = constrainTranslation(mCurrentScale, mCurrentTranslateY, mContentOriginY, mContentHeight, mViewHeight);
        onPan(boundedTranslateX, boundedTranslateY);
    }

    /**
     * The unclamped form is only used by Zoom while animating, so its interpolated path is drawn
     * exactly.
     */
    private void updateContentTransform(boolean constrainTranslation) {
        if (isZoomed()) {
            updateContentTransformForZoomedState(constrainTranslation);
        } else {
            updateContentTransformForUnzoomedState();
        }
    }

    public void updateContentTransform() {
        updateContentTransform(true);
    }

    /**
     * Pivot 0,0 makes scale and translation combine as content * scale + translate, the mapping
     * used by every conversion in this class.
     */
    private void setViewTransform(View view, float scaleX, float scaleY, float translateX, float translateY) {
        view.setPivotX(0);
        view.setPivotY(0);
        view.setScaleX(scaleX);
        view.setScaleY(scaleY);
        view.setTranslationX(translateX);
        view.setTranslationY(translateY);
    }

    private void updateContentTransformForZoomedState(boolean constrainTranslation) {

        // First the zoomed view.
        float scale = mCurrentScale;
        float translateX = mCurrentTranslateX;
        float translateY = mCurrentTranslateY;

        // Constrain translation to keep view coordinates matched up
        // to content coordinates correctly.
        if (constrainTranslation) {
            translateX = constrainTranslation(scale, translateX, mContentOriginX, mContentWidth, mViewWidth);
            translateY = constrainTranslation(scale, translateY, mContentOriginY, mContentHeight, mViewHeight);
        }

        setViewTransform(mZoomedView, scale, scale, translateX, translateY);

        // Then the auxiliary views.
        for (AuxiliaryView auxiliaryView : mAuxiliaryViews) {
            View v = auxiliaryView.getView();
            float s = auxiliaryView.getOriginalScale();
            float tX = auxiliaryView.getOriginalX();
            float tY = auxiliaryView.getOriginalY();
            // An auxiliary view keeps its own scale s and is shifted by (scale - 1) * its original
            // offset, so a view whose left edge sits at tX is drawn at tX * scale + translateX,
            // where the content point tX lands. Example: scale 2, tX 100 and translateX -50 give a
            // shift of 50, drawing the view at 150.
            setViewTransform(v, s*scale, s*scale, translateX + (scale - 1.0f)*tX, translateY + (scale - 1.0f)*tY);
        }
    }

    /**
     * Restores the identity transform on the zoomed view while auxiliary views keep their original
     * scale with no translation.
     */
    private void updateContentTransformForUnzoomedState() {

        // First the zoomed view.
        float scale = 1.0f;
        float translateX = 0.0f;
        float translateY = 0.0f;
        setViewTransform(mZoomedView, scale, scale, translateX, translateY);

        // Then the auxiliary views.
        for (AuxiliaryView auxiliaryView : mAuxiliaryViews) {
            View v = auxiliaryView.getView();
            scale = auxiliaryView.getOriginalScale();
            translateX = 0.0f;
            translateY = 0.0f;
            setViewTransform(v, scale, scale, translateX, translateY);
        }
    }

    public void debugPrintStuff() {
        Log.debug(new StringBuilder()
                .append(this)
                .append(" zoomedView ").append(mZoomedView)
                .append(", current scale ").append(mCurrentScale)
                .append(", current translate ").append('(').append(mCurrentTranslateX).append(", ").append(mCurrentTranslateY).append(')')
                .toString());
    }

    @Override
    public String toString() {
        return new StringBuilder("ZoomView{mContentOriginX=")
                .append(mContentOriginX).append(", mContentOriginY=").append(mContentOriginY)
                .append(", mContentWidth=").append(mContentWidth)
                .append(", mContentHeight=").append(mContentHeight)
                .append(", mZoomedView=").append(mZoomedView)
                .append(", mNeedsZoomedViewLayout=").append(mNeedsZoomedViewLayout)
                .append(", mZoomed=").append(mZoomed)
                .append(", mHasNotifiedZoomingBegan=").append(mHasNotifiedZoomingBegan)
                .append(", mCurrentScale=").append(mCurrentScale)
                .append(", mCurrentTranslateX=").append(mCurrentTranslateX)
                .append(", mCurrentTranslateY=").append(mCurrentTranslateY)
                .append(", mHasPendingTranslate=").append(mHasPendingTranslate)
                .append(", mPendingTranslateX=").append(mPendingTranslateX)
                .append(", mPendingTranslateY=").append(mPendingTranslateY)
                .append(", mState=").append(mState)
                .append(", mMinScale=").append(mMinScale)
                .append(", mMaxScale=").append(mMaxScale)
                .append(", mSuperMinScale=").append(mSuperMinScale)
                .append(", mSuperMaxScale=").append(mSuperMaxScale)
                .append(", mFling=").append(mFling)
                .append(", mZoom=").append(mZoom)
                .append(", mViewWidth=").append(mViewWidth)
                .append(", mViewHeight=").append(mViewHeight)
                .append(", mPrevViewWidth=").append(mPrevViewWidth)
                .append(", mPrevViewHeight=").append(mPrevViewHeight)
                .append('}').toString();
    }
    
    
	/**
	 * Animates scale and translation from the current values to a target that centers a focus
	 * point, posted every animation frame until done. Creating one sets ANIMATE_ZOOM, which makes
	 * the touch handler stop panning.
	 */
	public class Zoom implements Runnable {
		
		/**
		 * Duration in milliseconds.
		 */
		private final static float ZOOM_TIME = 300;
        private float startZoom, targetZoom;
        private long startTime;
        private PointF startTranslate;
        private PointF endTranslate;
        private AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        private boolean cancelled;
		
		public Zoom(float targetZoom, float focusX, float focusY) {
			setState(State.ANIMATE_ZOOM);
	        startTime = System.currentTimeMillis();
	        startZoom = mCurrentScale;
	        this.targetZoom = targetZoom;

	        // Convert from view coordinates to content coordinates.
	        float offsetX = (focusX - mZoomedView.getTranslationX()) / mCurrentScale;
	        float offsetY = (focusY - mZoomedView.getTranslationY()) / mCurrentScale;
	        float originOffsetX = offsetX - mContentOriginX;
	        float originOffsetY = offsetY - mContentOriginY;
	        originOffsetX = Math.max(0.0f, Math.min(originOffsetX, mContentWidth));
	        originOffsetY = Math.max(0.0f, Math.min(originOffsetY, mContentHeight));

	        // Center focus point.
	        offsetX = -((originOffsetX + mContentOriginX) * targetZoom);
	        offsetX += mViewWidth/2.0f;

	        offsetY = -(originOffsetY + mContentOriginY) * targetZoom;
	        offsetY += mViewHeight/2.0f;

	        // Constrain focus point.
	        offsetX = constrainTranslation(this.targetZoom, offsetX, mContentOriginX, mContentWidth, mViewWidth);
	        offsetY = constrainTranslation(this.targetZoom, offsetY, mContentOriginY, mContentHeight, mViewHeight);

	        // The animation starts from the drawn translation rather than the stored one, so there
	        // is no jump if the stored value had drifted out of range.
	        startTranslate = new PointF(mZoomedView.getTranslationX(), mZoomedView.getTranslationY());
	        endTranslate = new PointF(offsetX, offsetY);
		}
		
		/**
		 * Elapsed time over 300 ms, capped at 1 and eased; at 150 ms the linear 0.5 maps to 0.5,
		 * while the early and late parts move more slowly.
		 */
		private float interpolate() {
            float t = Math.min(1, (System.currentTimeMillis() - startTime) / ZOOM_TIME);
            return interpolator.getInterpolation(t);
        }
		
		/**
		 * Only sets a flag; the next run returns at once without touching state or mZoom.
		 */
		public void cancel() {
            this.cancelled = true;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }

            float t = interpolate();
            t = Math.min(t, 1);

            // An instance that is no longer mZoom has been replaced or cleared, so it stops
            // without changing any state.
            if (mZoom != this) {
                // Invalid instance.
                Log.error("Invalid instance running.");
                return;
            }

            if (!mZoomed) {
                Log.error("Changing mCurrentScale while not zoomed.");
                return;
            }

            // Linear interpolation of scale and translation; at t = 0.5 from scale 1 to 3, the
            // scale is 2.
            mCurrentScale = startZoom + t * (targetZoom - startZoom);
            mCurrentTranslateX = startTranslate.x + t * (endTranslate.x - startTranslate.x);
            mCurrentTranslateY = startTranslate.y + t * (endTranslate.y - startTranslate.y);
            updateContentTransform(false);

            boolean zoomFinished = false;
            if (t < 1) {
                // It keeps going only while the state is still ANIMATE_ZOOM; if a pinch or reset
                // changed it, the animation jumps straight to its end values.
                if (mState == State.ANIMATE_ZOOM) {
                    compatPostOnAnimation(this);
                } else {
                    zoomFinished = true;
                }

            } else {
                zoomFinished = true;
            }

            // Snaps to the exact target, clamps, redraws and reports the new zoom.
            if (zoomFinished) {
                // Clean up.
                setState(State.NONE);
                mZoom = null;
                mCurrentScale = targetZoom;
                mCurrentTranslateX = endTranslate.x;
                mCurrentTranslateY = endTranslate.y;
                fixTranslation();
                updateContentTransform(true);
                notifyZoomed();

                // An animation ending at or below scale 1 leaves the zoomed state entirely and
                // resets the transform, unless a pinch is under way.
                if (mCurrentScale <= 1.0f) {
                    if (mScaleDetector.isInProgress()) {
                        Log.error("Shouldn't be running animation and ending zooming while scale detector is in progress.");
                        return;
                    }
                    Log.debug(new StringBuilder()
                            .append("Zoom finished '").append(ZoomView.this).append("'.")
                            .toString());

                    // Just in case we've stopped
                    // animation one tick before.
                    cancel();

                    mZoomed = false;
                    mCurrentScale = 1.0f;
                    mCurrentTranslateX = 0.0f;
                    mCurrentTranslateY = 0.0f;
                    updateContentTransform(true);

                    if (mHasNotifiedZoomingBegan) {
                        notifyZoomingEnded();
                    }

                } else {
                    // Notify pan.
                    notifyListenerOnPan();
                }
            }            
        }
		
		/**
		 * Restarts the clock from the current scale and translation, so the remaining animation
		 * takes the full 300 ms, and re-clamps the end translation against the new bounds while
		 * keeping the same target zoom.
		 */
		public void updateTranslation() {
            // Layout changed, update positions
            // as constraints may have changed.
            
            startTime = System.currentTimeMillis();
            startZoom = mCurrentScale;
            startTranslate.x = mCurrentTranslateX;
            startTranslate.y = mCurrentTranslateY;
            endTranslate.x = constrainTranslation(targetZoom, endTranslate.x, mContentOriginX, mContentWidth, mViewWidth);
            endTranslate.y = constrainTranslation(targetZoom, endTranslate.y, mContentOriginY, mContentHeight, mViewHeight);
        }
		
	}
	
	/**
	 * Handles pinches: it scales about the fingers' focus, pans by the focus movement, and on
	 * release snaps or animates the scale back into the allowed range.
	 */
	public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public float mPrevFocusX, mPrevFocusY;
        public boolean mStartedZooming;
        /**
         * Value of mZoomGeneration when this pinch began; any later reset makes it older.
         */
        public int mScaleGeneration;

        private ScaleListener() {
        }

        /**
         * Marks the view zoomed right away so scaleWithFocus accepts changes; whether the pinch
         * began from the unzoomed state is kept for onScaleEnd, which sends the began
         * notification.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            setState(State.ZOOM);
            mStartedZooming = !mZoomed;
            mZoomed = true;
            mPrevFocusX = detector.getFocusX();
            mPrevFocusY = detector.getFocusY();
            mScaleGeneration = mZoomGeneration;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (!mZoomed) {
                // Should not happen when in response to scale gesture.
                Log.error("onScale even tough mZoomed == false");
                return false;
            }

            // After resetZoom during this pinch, further scale steps are refused.
            if (mScaleGeneration < mZoomGeneration) {
                Log.debug("onScale while ZoomView generation increased, not scaling further");
                return false;
            }

            float focusX = detector.getFocusX();
            float focusY = detector.getFocusY();

            // Moving both fingers together pans the content by the focus delta, on top of the
            // scale about the new focus.
            float deltaFocusX = focusX - mPrevFocusX;
            float deltaFocusY = focusY - mPrevFocusY;

            float scaleFactor = detector.getScaleFactor();

            // May be ignored near the overshoot limits, while the pan below still applies.
            scaleWithFocus(scaleFactor, focusX, focusY);

            // Also, pan.
            mCurrentTranslateX += deltaFocusX;
            mCurrentTranslateY += deltaFocusY;
            mPrevFocusX = focusX;
            mPrevFocusY = focusY;

            onPanWithConstrainedTranslation();

            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (mScaleGeneration < mZoomGeneration) {
                Log.warn("onScaleEnd while ZoomView reset, not scaling further");
                return;
            }

            if (!mZoomed) {
                // Should not happen when in response to scale gesture.
                Log.error("onScaleEnd even though mZoomed == false");
                return;
            }

            super.onScaleEnd(detector);

            setState(State.NONE);
            float targetZoom = mCurrentScale;
            boolean animateToZoomBoundary = false;

            // Limit the scale.
            if (mCurrentScale > mMaxScale) {
                targetZoom = mMaxScale;
                animateToZoomBoundary = true;

            } else if (mCurrentScale < mMinScale) {

                targetZoom = mMinScale;
                animateToZoomBoundary = true;
            }

            // Snap to 1.0 when very close to it.
            if (Math.abs(targetZoom - 1.0f) < 0.05f) {
                targetZoom = 1.0f;
                animateToZoomBoundary = true;
            }

            // Is the scale being lifted from a 'detectably'
            // zoomed view.
            boolean willZoomEnd = targetZoom <= getMinZoom();

            // Determine the current zoomed view for reference
            // because it shifts once we start setting focus.
            final float[] childViewPoint = new float[2];
            float focusInCenterX = 0;
            float focusInCenterY = 0;
            View zoomedViewRoot = null;
            View childView = null;
            boolean didStartZooming = false;
            // For a pinch that started unzoomed and stays zoomed, the focus is converted into the
            // root space of the child under it before listeners are notified, so it can be mapped
            // back afterward.
            if (mStartedZooming && !willZoomEnd) {
                mStartedZooming = false;

                // Adapt the focus point to the newly
                // appropriate child view.
                focusInCenterX = mPrevFocusX;
                focusInCenterY = mPrevFocusY;

                childView = findDeepestChild(ZoomView.this, focusInCenterX, focusInCenterY);
                convertFromParentViewToChild(ZoomView.this, childView, focusInCenterX, focusInCenterY, childViewPoint, false);
                zoomedViewRoot = convertPointFromChildView(childView, childViewPoint[0], childViewPoint[1], childViewPoint);

                notifyZoomingBegan();
                didStartZooming = true;
            }

            if (animateToZoomBoundary) {
                // Marking the old animation cancelled is enough, since the new one replaces mZoom.
                if (mZoom != null) {
                    mZoom.cancel();
                }

                if (!mZoomed) {
                    Log.error("Starting zoom while not zoomed.");
                    return;
                }

                if (willZoomEnd && mHasNotifiedZoomingBegan) {
                    notifyZoomingWillEnd();
                }

                // Zooming has just started on a child view.
                if (didStartZooming && zoomedViewRoot != null) {
                    // After a short delay
                    // translate the focus point from the
                    // root view space back into ZoomView space
                    // and animate towards it.
                    mZoom = new Zoom(1.0f, 0, 0);
                    final Zoom pendingZoom = mZoom;
                    final View finalRootView = zoomedViewRoot;
                    final float finalTargetZoom = targetZoom;
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A reset or another zoom within the 16 ms delay replaced mZoom, so
                            // this delayed start is dropped.
                            if (mZoom != pendingZoom) {
                                return;
                            }
                            // Integer division: a width of 1001 gives 500. It is used as the focus
                            // only if the conversion below fails.
                            float centerX = mViewWidth / 2, centerY = mViewHeight / 2;

                            // Translate the focus point
                            // back into ZoomView space.
                            if (convertFromParentViewToChild(finalRootView, ZoomView.this, childViewPoint[0], childViewPoint[1], childViewPoint, false)) {
                                centerX = childViewPoint[0];
                                centerY = childViewPoint[1];
                            }
                            mZoom = new Zoom(finalTargetZoom, centerX, centerY);
                            compatPostOnAnimation(mZoom);
                        }
                    }, 16);

                } else {
                    // Not at a new child view,
                    // just animate to zoom boundary
                    // with local view center as focus. 
                    float centerX = mViewWidth / 2, centerY = mViewHeight / 2;
                    mZoom = new Zoom(targetZoom, centerX, centerY);
                    compatPostOnAnimation(mZoom);
                }

            } else {
                // The scale is already within the limits, so only a clamp and redraw and the
                // zoomed notification are needed.
                updateContentTransform();
                notifyZoomed();
            }
        }
    }
	
	/**
	 * Drives a fling with an OverScroller bounded to the allowed translation range, adding its
	 * movement to the stored translation on every frame.
	 */
	public class Fling implements Runnable {

        public OverScroller scroller;
        public int currX, currY;

        public Fling(int velocityX, int velocityY) {
            setState(State.FLING);

            // Limit the initial speed of the fling.
            int overScrollLimit = 8000;

            scroller = new OverScroller(mContext);
            if (velocityX < -overScrollLimit) {
                velocityX = -overScrollLimit;
            }
            if (velocityX > overScrollLimit) {
                velocityX = overScrollLimit;
            }

            if (velocityY < -overScrollLimit) {
                velocityY = -overScrollLimit;
            }
            if (velocityY > overScrollLimit) {
                velocityY = overScrollLimit;
            }

            // Limit the pan to avoid seeing to much empty space.
            int startX = (int) mZoomedView.getTranslationX();
            int startY = (int) mZoomedView.getTranslationY();
            // Clamping the two extreme translations gives the allowed range; for example, scale 2,
            // origin 0, content 1000 and view 1000 give minX -1000 and maxX 0.
            int minX = (int) constrainTranslation(mCurrentScale, -Integer.MAX_VALUE, mContentOriginX, mContentWidth, mViewWidth);
            int maxX = (int) constrainTranslation(mCurrentScale, Integer.MAX_VALUE, mContentOriginX, mContentWidth, mViewWidth);
            int minY = (int) constrainTranslation(mCurrentScale, -Integer.MAX_VALUE, mContentOriginY, mContentHeight, mViewHeight);
            int maxY = (int) constrainTranslation(mCurrentScale, Integer.MAX_VALUE, mContentOriginY, mContentHeight, mViewHeight);
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);

            // Last scroller position, so each frame adds only the difference and any translation
            // change made elsewhere in between is kept.
            currX = startX;
            currY = startY;
        }

        /**
         * Stops the scroller and clears mFling if it still points here; a null scroller means the
         * fling already finished, so nothing is done.
         */
        public void cancel() {
            if (scroller == null) {
                return;
            }
            if (mFling == this) {
                mFling = null;
            }
            setState(State.NONE);
            scroller.forceFinished(true);
        }

        /**
         * Ends silently when replaced or when a zoom animation is running; otherwise it steps the
         * scroller, and on completion it reports the pan, calls onPanEnded and clamps.
         */
        @Override
        public void run() {

            // Animation was cancelled,
            // let it go and don't continue
            // running.
            if (mFling != this) {
                return;
            }

            if (mZoom != null) {
                // zoom running, cancel this
                mFling = null;
                return;
            }

            if (scroller.isFinished()) {
                if (mFling == this) {
                    mFling = null;
                }

                // Notify listener.
                notifyListenerOnPan();

                onPanEnded();

                scroller = null;
                setState(State.NONE);
                fixTranslation();
                return;
            }

            // Applies the movement since the last frame, redraws clamped, reposts for the next
            // frame and reports the new position.
            if (scroller.computeScrollOffset()) {
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();
                int dx = newX - currX;
                int dy = newY - currY;
                currX = newX;
                currY = newY;
                mCurrentTranslateX += dx;
                mCurrentTranslateY += dy;
                updateContentTransform();
                compatPostOnAnimation(this);

                // Notify listener.
                onPanWithConstrainedTranslation();
            }

        }
    }
	
	/**
	 * Turns taps, double taps, long presses and flings into view actions.
	 */
	public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private GestureListener() {
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            // Allow the auxiliary views to deal
            // with click event before notifying
            // the view itself.
            for (AuxiliaryView view : mAuxiliaryViews) {
                // Compute view coordinates
                // and perform a ACTION_DOWN
                // and ACTION_UP event
                float[] destinationCoordinates = new float[2];
                convertFromParentViewToChild(ZoomView.this, view.getView(), e.getX(), e.getY(), destinationCoordinates, true);
                MotionEvent scaledEvent = MotionEvent.obtain(e);
                scaledEvent.setLocation(destinationCoordinates[0], destinationCoordinates[1]);

                // The first copy keeps the original action, which for a confirmed single tap is
                // the down event; the second copy is the matching up.
                view.getView().dispatchTouchEvent(scaledEvent);
                MotionEvent clearEvent = MotionEvent.obtain(scaledEvent);
                clearEvent.setAction(MotionEvent.ACTION_UP);

                view.getView().dispatchTouchEvent(clearEvent);
                scaledEvent.recycle();
                clearEvent.recycle();
            }

            return performClick();
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return ZoomView.this.onDoubleTap(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            performLongClick();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (mFling != null) {
                mFling.cancel();
                mFling = null;
            }
            if (mZoom != null) {
                return false;
            }
            mFling = new Fling((int) velocityX, (int) velocityY);
            compatPostOnAnimation(mFling);
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    /**
     * Toggles between the zoom limits around the tapped point and returns false whenever it does
     * not start a zoom.
     */
    public boolean onDoubleTap(MotionEvent e) {
        // Only starts from idle, with no animation or fling running and with the listener allowing
        // zoom.
        if (mState != State.NONE) {
            return false;
        }

        // Don't run the animation while a zoom
        // animation or a fling is running.
        if (mZoom != null) {
            return false;
        }

        if (mFling != null) {
            return false;
        }

        if (!canBeZoomed()) {
            return false;
        }

        // Zoom out if we're currently zoomed.
        float targetZoom = (mCurrentScale <= getMinZoom()) ? getMaxZoom() : getMinZoom();
        if (mCurrentScale == targetZoom) {
            // Already at the target zoom, don't zoom.
            return false;
        }

        float focusX = e.getX();
        float focusY = e.getY();
        float[] testPoint = new float[2];

        // Transform the coordinates for the double
        // tap into the deepest child view and
        // from there to its root view.
        View zoomedView = findDeepestChild(ZoomView.this, focusX, focusY);
        convertFromParentViewToChild(ZoomView.this, zoomedView, focusX, focusY, testPoint, false);
        final float finalTargetX = testPoint[0];
        final float finalTargetY = testPoint[1];
        final View finalParent = convertPointFromChildView(zoomedView, finalTargetX, finalTargetY, testPoint);
        final float[] finalPoint = testPoint;

        // Notify that zoom starts/stops.
        if (targetZoom > getMinZoom()) {
            boolean wasZoomed = mZoomed;
            mZoomed = true;
            if (!wasZoomed) {
                notifyZoomingBegan();
            }
        } else if (targetZoom <= getMinZoom()) {
            notifyZoomingWillEnd();
        }

        if (!mZoomed) {
            Log.warn("Starting zoom while not zoomed.");
            return false;
        }

        if (mScaleDetector.isInProgress()) {
            Log.warn("Shouldn't start animating while being scaled by gesture.");
            return false;
        }

        // Animate towards the tapped point
        // after a short delay.
        mZoom = new Zoom(1.0f, 0, 0);
        final Zoom pendingZoom = mZoom;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // If mZoom changed in the meantime, the double-tap zoom is dropped.
                if (mZoom != pendingZoom) {
                    return;
                }
                // Translate the point from the root view
                // space back into ZoomView space.
                float translatedX = finalTargetX;
                float translatedY = finalTargetY;

                // If the point cannot be translated,
                // fall back to the point that was
                // transformed from the original event.
                if (convertFromParentViewToChild(finalParent, ZoomView.this, finalPoint[0], finalPoint[1], finalPoint, false)) {
                    translatedX = finalPoint[0];
                    translatedY = finalPoint[1];
                }

                mZoom = new Zoom(targetZoom, translatedX, translatedY);
                compatPostOnAnimation(mZoom);
            }
        }, 16);

        return true;
    }
    
    /**
     * Entry point for all touches: it feeds both detectors and handles one-finger drags itself.
     */
    public class ZoomViewOnTouchListener implements OnTouchListener {
        private PointF last = new PointF();

        private ZoomViewOnTouchListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // The scale detector gets no events while zooming is refused or an animation runs,
            // except ACTION_CANCEL, which lets it end its gesture and state.
            boolean allowScale = canBeZoomed() && mZoom == null;
            boolean cancel = event.getAction() == MotionEvent.ACTION_CANCEL;

            // Need to manually allow cancel
            // to properly release state and
            // clean up the scroller invoked
            // when doing a fling.
            if (allowScale || cancel) {
                mScaleDetector.onTouchEvent(event);
            }
            mGestureDetector.onTouchEvent(event);

            PointF curr = new PointF(event.getX(), event.getY());

            // Drags are handled only when zooming is allowed and no pinch or zoom animation owns
            // the state.
            if (canBeZoomed() && (mState == State.NONE || mState == State.DRAG || mState == State.FLING)) {
                switch (event.getAction()) {

                // Touching down stops a running fling so the content stays under the finger.
                case MotionEvent.ACTION_DOWN:
                    last.set(curr);
                    if (mFling != null) {
                        mFling.cancel();
                    }
                    setState(State.DRAG);
                    break;

                // The stored translation follows the finger without clamping; the clamp shows up
                // in the redraw below.
                case MotionEvent.ACTION_MOVE:
                    if (mState == State.DRAG) {
                        float deltaX = curr.x - last.x;
                        float deltaY = curr.y - last.y;
                        last.set(curr.x, curr.y);
                        mCurrentTranslateX += deltaX;
                        mCurrentTranslateY += deltaY;

                        // Notify listener.
                        if (mHasNotifiedZoomingBegan) {
                            notifyListenerOnPan();
                        }
                    }
                    break;

                // Clamping the stored translation here stops drift beyond the edges from carrying
                // into the next gesture.
                case MotionEvent.ACTION_UP:
                    if (mState == State.DRAG) {
                        onPanEnded();
                    }
                    fixTranslation();
                    setState(State.NONE);
                    break;

                // Dropping out of DRAG keeps a move from the remaining finger from applying a
                // delta measured against the other finger's last point.
                case MotionEvent.ACTION_POINTER_UP:
                    setState(State.NONE);
                    break;
                }    
            }

            // Redraws after every event, clamped, whichever path handled it.
            updateContentTransform();

            // Every event is consumed so that later events of the gesture keep coming here.
            return true;
        }
    }

    /**
     * canBeginZooming is polled on each touch and double tap and can veto zooming; each other
     * method is called right after the subclass hook of the same name.
     */
    public interface ZoomViewListener {
        public abstract boolean canBeginZooming(ZoomView view);
        public abstract void onZoomingWillEnd(ZoomView view);
        public abstract void onZoomingEnded(ZoomView view);
        public abstract void onZoomingBegan(ZoomView view);
        public abstract void onPan(ZoomView view);
        public abstract void onZoomed(ZoomView view, double zoomLevel);
    }

}
