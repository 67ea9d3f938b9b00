/*
 * Text field whose left and right compound drawables act as buttons. A touch-down on either
 * reports the drawable's index, 0 for left or 2 for right, to the listener set through
 * setDrawableClickListener. Without a listener, every touch is handled as a normal text field
 * touch.
 */
package fi.hs.android.search

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

class SearchEditText : AppCompatEditText {

    private var clickListener: ((Int) -> (Unit))? = null

    init {
        addTextChangedListener(SearchEditTextWatcher())
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val drawables = compoundDrawables
        val padding = compoundDrawablePadding
        val x = event.x.toInt()

        // A touch on the left or right compound drawable is reported to the listener instead of the text field
        if (clickListener != null) {
            val action = event.action
            if (action == MotionEvent.ACTION_DOWN) {
                if (drawables[0] != null) {
                    // The left hit area spans from the view's edge to the drawable's right bound
                    // plus padding: bounds.right 40 and padding 8 give x up to 48.
                    if (x <= drawables[0].bounds.right + padding) {
                        clickListener?.invoke(0)
                        // Super is skipped and the down is not consumed, so the field takes no
                        // part in this touch or the rest of its gesture.
                        event.action = MotionEvent.ACTION_CANCEL
                        return false
                    }
                }
                if (drawables[2] != null) {
                    // right - left is the view width: width 500, drawable width 40 and padding 8
                    // make the right hit area start at x 452.
                    if (x >= right - left - drawables[2].bounds.width() - padding) {
                        clickListener?.invoke(2)
                        event.action = MotionEvent.ACTION_CANCEL
                        return false
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * This is the only constructor, so the view needs an AttributeSet, as when it is inflated from
     * layout XML.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    /**
     * Each call replaces any earlier listener.
     */
    fun setDrawableClickListener(listener: ((Int) -> (Unit))) {
        clickListener = listener
    }
}
