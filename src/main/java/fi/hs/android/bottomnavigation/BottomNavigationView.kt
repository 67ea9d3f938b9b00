/*
 * A horizontal bar that rebuilds one inflated item view per menu entry whenever the theme or the
 * menu list changes, but only while attached to a window. Attaching joins themeObservable and
 * menuObservable into one subscription, and detaching closes it. Each rebuild recolours the
 * parent's background, re-inflates the items, wires click handlers that report to the listener,
 * and reapplies the stored selection through select. The selected index is shared by the click
 * handlers and select and is kept across rebuilds.
 */
package fi.hs.android.bottomnavigation

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import com.fenravo.android.colorFromAttr
import com.fenravo.android.extensions.withTheme
import fi.hs.android.bottomnavigation.databinding.BottomNavigationItemBinding
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Subscription
import info.ljungqvist.yaol.android.runAndOnChangeOnMain
import info.ljungqvist.yaol.mutableObservable

class BottomNavigationView(
        context: Context,
        set: AttributeSet?
) : LinearLayout(context, set, 0, 0) {

    /**
     * onSelected receives the clicked item view and its index; onRefresh fires instead when the
     * already-selected index is clicked again.
     */
    interface SelectionListener {
        fun onSelected(view: View, index: Int)
        fun onRefresh()
    }

    companion object {
        /**
         * Adapts two lambdas into a SelectionListener, so callers need no object expression.
         */
        fun selectionListener(
                selectedListener: (view: View, index: Int) -> Unit,
                refreshListener: () -> Unit
        ): SelectionListener = object : SelectionListener {
            override fun onSelected(view: View, index: Int) {
                selectedListener.invoke(view, index)
            }

            override fun onRefresh() {
                refreshListener.invoke()
            }
        }
    }

    var listener: SelectionListener? = null
    private var subscription: Subscription? = null

    /**
     * Item views from the latest rebuild, in menu order, so index i matches menu[i]; the whole
     * list is replaced on each rebuild.
     */
    var menuItems: List<BottomNavigationItem> = emptyList()
        private set

    /**
     * The bar's background colour, read from the menu's theme.
     */
    @AttrRes
    private val backgroundColorAttr = R.attr.snap_color_header_bg

    /**
     * Index of the activated item, -1 when none; click handlers compare against it to choose
     * between refresh and selection.
     */
    private var selected = -1

    val themeObservable: MutableObservable<Int?> = mutableObservable<Int?>(null)

    /**
     * Assigning a theme resource here changes themeObservable and so triggers a rebuild while
     * attached; null keeps the view's own context theme.
     */
    var theme: Int?
        by themeObservable

    val menuObservable: MutableObservable<List<Item>> =
            mutableObservable(listOf<Item>())

    var menu: List<Item>
        by menuObservable

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The subscription is kept so onDetachedFromWindow can close it and stop rebuilds on a
        // detached view.
        subscription = themeObservable
                .join(
                        menuObservable
                ) { theme, items ->
                    theme to items
                }
                .runAndOnChangeOnMain { (theme, items) ->
                    val wrappedContext =
                            theme?.let { context.withTheme(it) }
                                    ?: context

                    // Inflation below attaches each item to this layout, so old item views must go
                    // first or they would accumulate.
                    removeAllViews()

                    (parent as? ViewGroup)?.apply {
                        // The colour goes on the parent, not the bar; nothing is set when the
                        // parent is not a ViewGroup.
                        setBackground(
                                ColorDrawable(
                                        wrappedContext.colorFromAttr(
                                                backgroundColorAttr
                                        )
                                )
                        )
                    }

                    // Rebuild one item view per menu entry
                    menuItems = items.mapIndexed { i, item ->
                        val binding =
                                BottomNavigationItemBinding.inflate(
                                        LayoutInflater.from(wrappedContext),
                                        this,
                                        true
                                )

                        binding.item = item

                        val viewItem = binding.layout
                        viewItem.isSelectable = item.selectable
                        viewItem.setOnClickListener { v ->
                            if (i == selected) {
                                listener?.onRefresh()
                            } else {
                                if (item.selectable) {
                                    // Matches by view identity, so only the clicked view is
                                    // activated and selected becomes its index; a non-selectable
                                    // item still triggers onSelected but leaves activation and
                                    // selected unchanged.
                                    menuItems.forEachIndexed { j, otherItem ->
                                        val activated = v == otherItem
                                        otherItem.isActivated = activated
                                        if (activated) {
                                            selected = j
                                        }
                                    }
                                }
                                listener?.onSelected(v, i)
                            }
                        }

                        viewItem
                    }

                    // Reapplies the stored selection to the fresh views, e.g. selected 2 on a
                    // three-item menu activates the third item if it is selectable.
                    select(selected)

                    invalidate()
                }
    }

    override fun onDetachedFromWindow() {
        subscription?.close()
        subscription = null
        super.onDetachedFromWindow()
    }

    val size: Int
        get() = menuItems.size

    /**
     * Only a selectable item at the given index is activated, yet selected keeps the passed value
     * even if nothing matches: select(5) on three items activates nothing, and a later rebuild
     * with six items activates index 5.
     */
    fun select(selected: Int) {
        this.selected = selected
        menuItems.forEachIndexed { i, viewItem ->
            val activated = viewItem.isSelectable && i == selected
            viewItem.setActivated(activated)
            if (activated) {
                this.selected = i
            }
        }
    }

    fun setSelectionListener(listener: SelectionListener?) {
        this.listener = listener
    }

    data class Item(
            val title: String,
            val iconUrl: String,
            val activeIconUrl: String?,
            val selectable: Boolean
    )
}
