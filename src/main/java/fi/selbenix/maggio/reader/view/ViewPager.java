/*
 * Lays out variable-width items side by side with the page margin between them, scrolls
 * horizontally, and settles at offsets the adapter gives as stop points. Scrolling comes from
 * three sources: setCurrentStopPoint jumps, onTouchEvent drags, and the Scroller animation that
 * snapToStop starts and computeScroll advances each frame. After jumps, drag moves and animation
 * frames, populate asks the adapter to create fragments for the items overlapping the visible area
 * plus the offscreen limit and to destroy the rest. It tracks them in mLivePositions, which
 * measureItems and onLayout then size and place.
 */
package fi.selbenix.maggio.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal pager whose items may have different widths and which settles at stop points given
 * by its adapter rather than at item edges. Items are laid out one after another with the page
 * margin between them; only the items within the offscreen limit of the visible ones have
 * fragments.
 */
public class ViewPager extends ViewGroup {
    /**
     * Scroll states reported through onPageScrollStateChanged; setScrollState passes a state on
     * only when it differs from the last one.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /**
     * Every call is made only when a listener is set, and offsetPixels in onPageScrolled is the
     * absolute horizontal scroll position, not an offset within an item.
     */
    public interface OnPageChangeListener {
        void onPageScrolled(ViewPager viewPager, int position, int offsetPixels);

        void onPageSelected(ViewPager viewPager, int stopPoint);

        void onPageScrollStateChanged(ViewPager viewPager, int state);

        void onScrollingFinished(ViewPager viewPager, int stopPoint);

        void onSizeChanged(ViewPager viewPager, int width, int height);
    }

    /**
     * Length in milliseconds of the animation that snapToStop starts.
     */
    private static final int SNAP_DURATION_MS = 300;

    private FragmentStatePagerAdapter mAdapter;
    private OnPageChangeListener mListener;
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinimumFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private int mPageMargin;
    /**
     * How many items beyond each side of the visible ones keep fragments; setOffscreenPageLimit
     * keeps it at least 1.
     */
    private int mOffscreenPageLimit = 1;
    /**
     * Index into the adapter's stop points, not an item position; it may exceed the stop count
     * until a clamp runs.
     */
    private int mCurrentStopPoint;
    private int mScrollState = SCROLL_STATE_IDLE;
    /**
     * True from the point a drag passes the touch slop, or a touch catches a running settle, until
     * the finger lifts.
     */
    private boolean mDragging;
    /**
     * The x of the previous drag step, from which each step's scroll delta is taken;
     * mInitialMotionX is the down position used for the slop test.
     */
    private float mLastMotionX;
    private float mInitialMotionX;
    /**
     * Positions for which instantiateItem was called and destroyItem not yet; after each populate
     * that gets past its early return, it holds exactly the positions of the current window.
     */
    private final ArrayList<Integer> mLivePositions = new ArrayList<>();

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        // A view without an id gets a generated one, so the pager has an id even when the layout
        // gives none.
        if (getId() == NO_ID) {
            setId(generateViewId());
        }
    }

    /**
     * The adapter must not be null; the layout request leads to onLayout, whose populate creates
     * the first fragments.
     */
    public void setAdapter(FragmentStatePagerAdapter adapter) {
        mAdapter = adapter;
        adapter.setViewPager(this);
        requestLayout();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    public int getPageMargin() {
        return mPageMargin;
    }

    public void setPageMargin(int pageMargin) {
        mPageMargin = pageMargin;
        requestLayout();
    }

    public void setOffscreenPageLimit(int limit) {
        // The new limit takes effect at the next populate; no fragments are created or dropped
        // here.
        mOffscreenPageLimit = Math.max(1, limit);
    }

    public int getClientWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public int getCurrentStopPoint() {
        return mCurrentStopPoint;
    }

    /** Moves to the stop point at once. */
    public void setCurrentStopPoint(int stopPoint) {
        // With no adapter or no stops the index is only stored, unclamped; scrollStopsChanged
        // later clamps it and scrolls to it.
        if (mAdapter == null || mAdapter.getPageStopCount() == 0) {
            mCurrentStopPoint = stopPoint;
            return;
        }
        // Stops any settle animation so computeScroll does not carry the scroll away from the new
        // position.
        mScroller.forceFinished(true);
        mCurrentStopPoint = clampStop(stopPoint);
        scrollTo(mAdapter.getPageStopPointOffset(mCurrentStopPoint), 0);
        populate();
        if (mListener != null) {
            mListener.onPageSelected(this, mCurrentStopPoint);
        }
    }

    public boolean isDraggingOrScrolling() {
        return mDragging || !mScroller.isFinished();
    }

    /** The views of the items that have fragments now. */
    public List<View> getExistingViews() {
        final ArrayList<View> views = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            views.add(getChildAt(i));
        }
        return views;
    }

    void scrollStopsChanged() {
        // When idle and not dragging, clamps the current stop to the new stop count and jumps to
        // its offset; during a drag or settle nothing changes. populate is not called here.
        if (mAdapter != null && mAdapter.getPageStopCount() > 0 && mScroller.isFinished() && !mDragging) {
            mCurrentStopPoint = clampStop(mCurrentStopPoint);
            scrollTo(mAdapter.getPageStopPointOffset(mCurrentStopPoint), 0);
        }
    }

    private int clampStop(int stopPoint) {
        // Needs at least one stop; with 3 stops, 5 becomes 2 and -1 becomes 0.
        return Math.max(0, Math.min(stopPoint, mAdapter.getPageStopCount() - 1));
    }

    private int itemLeft(int position) {
        // Sums the widths and margins of all earlier items, one adapter call each; with widths 100
        // and 200 and margin 10, position 2 starts at 320.
        int left = 0;
        for (int i = 0; i < position; i++) {
            left += mAdapter.getPageWidth(i) + mPageMargin;
        }
        return left;
    }

    /** Creates the fragments of the items near the visible area and drops the rest. */
    private void populate() {
        if (mAdapter == null || getWidth() == 0) {
            return;
        }
        final int count = mAdapter.getPageCount();
        final int visibleLeft = getScrollX();
        // Uses the full width, not the client width; an item counts as visible when its range from
        // left to left plus width overlaps this one.
        final int visibleRight = visibleLeft + getWidth();
        int first = -1;
        int last = -1;
        int left = 0;
        for (int i = 0; i < count; i++) {
            final int right = left + mAdapter.getPageWidth(i);
            if (right > visibleLeft && left < visibleRight) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
            left = right + mPageMargin;
        }
        // When no item overlaps, the current stop index is used as an item position, clamped to
        // the item range.
        if (first < 0) {
            first = last = Math.max(0, Math.min(count - 1, mCurrentStopPoint));
        }
        // Widens the window by the offscreen limit on each side within the item range; with zero
        // items last becomes -1, so every live position is dropped and none is created.
        first = Math.max(0, first - mOffscreenPageLimit);
        last = Math.min(count - 1, last + mOffscreenPageLimit);
        // Iterates a copy because entries are removed inside the loop; remove gets the Integer
        // object, so it removes that position rather than an index. Old items are destroyed before
        // new ones are created.
        for (Integer position : new ArrayList<>(mLivePositions)) {
            if (position < first || position > last) {
                final Fragment fragment = mAdapter.getFragment(position);
                if (fragment != null) {
                    mAdapter.destroyItem(this, position, fragment);
                }
                mLivePositions.remove(position);
            }
        }
        for (int i = first; i <= last; i++) {
            if (!mLivePositions.contains(i)) {
                mAdapter.instantiateItem(this, i);
                mLivePositions.add(i);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size the parent's specs give, 0 when unspecified, and never sizes itself to
        // its items.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        measureItems();
    }

    /** Measures the items that have fragments: each at its width and the pager's height. */
    private void measureItems() {
        // Each item is measured exactly at the adapter's width for it and at the pager's height
        // inside padding; items whose view is not attached here are skipped.
        final int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (Integer position : mLivePositions) {
            final View view = viewOf(position);
            if (view != null) {
                view.measure(MeasureSpec.makeMeasureSpec(mAdapter.getPageWidth(position), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        populate();
        // The items that populate adds here have not been measured with the pager.
        measureItems();
        for (Integer position : mLivePositions) {
            final View view = viewOf(position);
            if (view != null) {
                // Items sit in scroll content coordinates, so scrollTo moves them without a new
                // layout.
                final int left = getPaddingLeft() + itemLeft(position);
                view.layout(left, getPaddingTop(), left + view.getMeasuredWidth(), getPaddingTop() + view.getMeasuredHeight());
            }
        }
    }

    private View viewOf(int position) {
        final Fragment fragment = mAdapter != null ? mAdapter.getFragment(position) : null;
        final View view = fragment != null ? fragment.getView() : null;
        // Only views already attached to this pager count, so an item whose fragment view is
        // missing or held elsewhere is neither measured nor laid out.
        return view != null && view.getParent() == this ? view : null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            mListener.onSizeChanged(this, w, h);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = mInitialMotionX = event.getX();
                // A down during a settle stops the animation and starts a drag at once, so the
                // touch catches the moving content; otherwise dragging waits for the slop.
                mDragging = !mScroller.isFinished();
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - mInitialMotionX) > mTouchSlop) {
                    startDragging(event.getX());
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the children; until then they receive
        // its events.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAdapter == null) {
            // Returning false declines the gesture, so its later events are not delivered here.
            return false;
        }
        // One tracker collects every event of a gesture and is recycled at up or cancel.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = mInitialMotionX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(event.getX() - mInitialMotionX) > mTouchSlop) {
                    startDragging(event.getX());
                }
                if (mDragging) {
                    // Drags are clamped between 0 and the offset of the last stop; moving the
                    // finger left raises the scroll, so at scroll 100 a move from x 300 to 280
                    // gives 120.
                    final int maxScroll = mAdapter.getPageStopCount() > 0
                            ? mAdapter.getPageStopPointOffset(mAdapter.getPageStopCount() - 1) : 0;
                    final int scrollX = (int) Math.max(0, Math.min(maxScroll, getScrollX() + mLastMotionX - event.getX()));
                    mLastMotionX = event.getX();
                    scrollTo(scrollX, 0);
                    populate();
                    if (mListener != null) {
                        // The stop point passed is the one from before the drag, since it changes
                        // only when the drag ends.
                        mListener.onPageScrolled(this, mCurrentStopPoint, scrollX);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Velocity in pixels per second, which targetStop compares with the platform's
                    // minimum fling velocity.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    snapToStop(targetStop((int) mVelocityTracker.getXVelocity()));
                    mDragging = false;
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }

    private void startDragging(float x) {
        mDragging = true;
        mLastMotionX = x;
        // Keeps ancestors from intercepting the rest of the gesture once the pager has claimed it.
        getParent().requestDisallowInterceptTouchEvent(true);
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    /** The next stop in the fling direction, or else the stop nearest to the scroll position. */
    private int targetStop(int velocityX) {
        final int stopCount = mAdapter.getPageStopCount();
        final int scrollX = getScrollX();
        // A fling moves one stop, and only when the drag has already passed the current stop's
        // offset in the fling's direction; negative velocity means the scroll grows. With stops at
        // 0, 500 and 1000, current stop 1, scroll 600 and velocity -2000, the result is stop 2; at
        // scroll 450 the same fling falls through to the nearest stop, 1.
        if (Math.abs(velocityX) > mMinimumFlingVelocity) {
            final int current = mAdapter.getPageStopPointOffset(clampStop(mCurrentStopPoint));
            if (velocityX < 0 && scrollX > current) {
                return clampStop(mCurrentStopPoint + 1);
            } else if (velocityX > 0 && scrollX < current) {
                return clampStop(mCurrentStopPoint - 1);
            }
        }
        // Otherwise picks the stop closest to the scroll position; on a tie the lower index wins
        // because the comparison is strict.
        int nearest = 0;
        for (int i = 1; i < stopCount; i++) {
            if (Math.abs(mAdapter.getPageStopPointOffset(i) - scrollX) < Math.abs(mAdapter.getPageStopPointOffset(nearest) - scrollX)) {
                nearest = i;
            }
        }
        return nearest;
    }

    private void snapToStop(int stopPoint) {
        if (mAdapter.getPageStopCount() == 0) {
            return;
        }
        // Compared before the assignment, so onPageSelected fires only for a different stop while
        // the animation runs either way.
        final boolean changed = stopPoint != mCurrentStopPoint;
        mCurrentStopPoint = stopPoint;
        final int dx = mAdapter.getPageStopPointOffset(stopPoint) - getScrollX();
        setScrollState(SCROLL_STATE_SETTLING);
        mScroller.startScroll(getScrollX(), 0, dx, 0, SNAP_DURATION_MS);
        if (changed && mListener != null) {
            mListener.onPageSelected(this, stopPoint);
        }
        // Schedules the next frame, in which computeScroll advances the animation.
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (mScroller.isFinished()) {
            return;
        }
        // Each frame moves to the animation's position and repopulates, then asks for another
        // frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            populate();
            postInvalidateOnAnimation();
        }
        // Checked again because the last frame both moves the scroll and finishes the scroller;
        // only then the state goes idle and onScrollingFinished reports the stop.
        if (mScroller.isFinished()) {
            setScrollState(SCROLL_STATE_IDLE);
            if (mListener != null) {
                mListener.onScrollingFinished(this, mCurrentStopPoint);
            }
        }
    }

    private void setScrollState(int state) {
        if (mScrollState != state) {
            mScrollState = state;
            if (mListener != null) {
                mListener.onPageScrollStateChanged(this, state);
            }
        }
    }
}
