/*
 * A bottom navigation item layout whose top padding switches between two dimension resources as
 * its activated state changes, with a public selectable flag.
 */
package fi.hs.android.bottomnavigation

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.fenravo.android.extensions.view

class BottomNavigationItem(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs, 0, 0) {
    /**
     * These values are applied only in setActivated, so an item never activated keeps its inflated
     * padding.
     */
    private val topPaddingActive: Int =
        context.resources.getDimensionPixelSize(R.dimen.bottom_navigation_item_top_padding_active)
    private val topPaddingInactive: Int =
        context.resources.getDimensionPixelSize(R.dimen.bottom_navigation_item_top_padding_inactive)
    /**
     * The JVM name keeps this getter from clashing with the explicit getText method.
     */
    @get:JvmName("textView")
    private val text: TextView by view<TextView>(R.id.text)

    @JvmField
    var isSelectable = false

    private val topPadding: Int
        get() = if (isActivated) topPaddingActive else topPaddingInactive

    override fun setActivated(activated: Boolean) {
        // Skipping an unchanged state avoids a redundant padding update.
        if (isActivated == activated) {
            return
        }
        // This must run before setPadding, because topPadding reads isActivated.
        super.setActivated(activated)
        setPadding(paddingLeft, topPadding, paddingRight, paddingBottom)
    }

    fun getText(): TextView {
        return text
    }

    fun setSelectable(isSelectable: Boolean) {
        this.isSelectable = isSelectable
    }
}
