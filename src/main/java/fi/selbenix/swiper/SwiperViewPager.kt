package fi.selbenix.swiper

import android.content.Context
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager whose swiping can be disabled.
 *
 */
public class SwiperViewPager constructor(context: Context) :
    ViewPager(context) {

    /**
     * Whether swiping is enabled or not at the given time.
     */
    var isSwipeEnabled = true

    /**
     * Returning false keeps the pager from claiming drags, so while disabled children receive
     * every touch.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (isSwipeEnabled) {
            super.onInterceptTouchEvent(ev)
        } else false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (isSwipeEnabled) {
            super.onTouchEvent(ev)
        } else false
    }


}
