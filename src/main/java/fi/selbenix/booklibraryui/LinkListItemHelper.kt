/*
 * Binds one link row of a `RecyclerView` list. It sets dividers, top margin, title text, colour
 * and font, a selectable background, a click handler and an optional category icon. The font and
 * divider margin are resolved once in `init` and reused on every bind. Each call sets every one of
 * these properties explicitly, so a recycled holder carries no state from its previous row.
 */
package fi.selbenix.booklibraryui

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import fi.selbenix.booklibraryui.adapters.BookLibraryListViewHolder

class LinkListItemHelper(
    context: Context,
    private val categoryListIconProvider: CategoryListIconProvider?,
) {
    private val itemFont: Typeface?
    private val topDividerMargin: Int

    init {
        // If loading the font throws, the default typeface is used instead; `getFont` itself may
        // also yield null, which the nullable field allows.
        itemFont = try { ResourcesCompat.getFont(context, R.font.booklibraryui_category_list_item) } catch (e: Exception) { Typeface.DEFAULT }
        topDividerMargin = context.resources.getDimensionPixelSize(R.dimen.booklibraryui_detail_divider_top_margin)
    }

    /**
     * With a provider, the icon is shown when an identifier exists, or when it is null and the
     * generic flag is set, in which case the provider is asked for null. For example, (null,
     * false) hides the icon and (null, true) shows the generic one. Without a provider the icon is
     * always hidden.
     */
    private fun setIcon(holder: BookLibraryListViewHolder, showGenericIconIfIdentifierIsNull: Boolean, linkIconIdentifier: String?) {
        val hideIcon = {
            holder.view.findViewById<ImageView>(R.id.booklibraryuiCategoryListItemIcon).visibility = View.GONE
        }

        categoryListIconProvider?.let { iconProvider ->
            if ((linkIconIdentifier == null && showGenericIconIfIdentifierIsNull) || (linkIconIdentifier != null)) {
                holder.view.findViewById<ImageView>(R.id.booklibraryuiCategoryListItemIcon).visibility = View.VISIBLE
                holder.view.findViewById<ImageView>(R.id.booklibraryuiCategoryListItemIcon).setImageResource(iconProvider.iconForCategory(linkIconIdentifier))
            } else {
                hideIcon()
            }
        } ?: run {
            hideIcon()
        }
    }

    fun updateView(
        context: Context,
        holder: BookLibraryListViewHolder,
        showTopDivider: Boolean,
        addMarginForTopDivider: Boolean,
        showBottomDivider: Boolean,
        showGenericIconIfIdentifierIsNull: Boolean,
        linkTitle: String,
        linkIconIdentifier: String?,
        onClickListener: (String) -> Unit
    ) {
        // The cast requires the row to be laid out by a `RecyclerView`; the margin is changed on
        // the existing params object.
        val layoutParams = holder.view.layoutParams as RecyclerView.LayoutParams
        // A top margin is applied only when the top divider is shown and extra margin is
        // requested; every other case resets it to 0.
        if (showTopDivider) {
            (holder.view.findViewById<View>(R.id.booklibraryui_category_list_item_top_divider).visibility) = View.VISIBLE
            if (addMarginForTopDivider) {
                layoutParams.topMargin = topDividerMargin
            } else {
                layoutParams.topMargin = 0
            }
        } else {
            (holder.view.findViewById<View>(R.id.booklibraryui_category_list_item_top_divider).visibility) = View.GONE
            layoutParams.topMargin = 0
        }
        holder.view.findViewById<TextView>(R.id.categoryListItem).text = linkTitle
        holder.view.findViewById<TextView>(R.id.categoryListItem).setTextColor(
            ResourcesCompat.getColor(context.resources, R.color.booklibraryuiCategoryListItemColor, null)
        )
        holder.view.findViewById<TextView>(R.id.categoryListItem).typeface = itemFont
        holder.view.findViewById<View>(R.id.categoryListItemArrow).visibility = View.VISIBLE
        holder.view.isClickable = true
        holder.view.isFocusable = true
        val outValue = TypedValue()
        // Resolves the theme's selectable item background so the row shows pressed feedback.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        holder.view.setBackgroundResource(outValue.resourceId)
        // The handler receives the title, not the icon identifier.
        holder.view.setOnClickListener { onClickListener(linkTitle) }
        // INVISIBLE rather than GONE keeps the divider's space, so the row height does not change.
        if (showBottomDivider) {
            (holder.view.findViewById<View>(R.id.booklibraryui_category_list_item_divider).visibility) = View.VISIBLE
        } else {
            (holder.view.findViewById<View>(R.id.booklibraryui_category_list_item_divider).visibility) = View.INVISIBLE
        }
        setIcon(holder = holder, showGenericIconIfIdentifierIsNull = showGenericIconIfIdentifierIsNull, linkIconIdentifier = linkIconIdentifier)
    }
}
