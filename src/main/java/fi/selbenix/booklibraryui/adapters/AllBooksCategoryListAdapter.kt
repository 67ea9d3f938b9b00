/*
 * Feeds a RecyclerView with a list of category names, optionally preceded by a title row that
 * cannot be clicked when a boolean resource enables it. The title font, the title and divider
 * flags and the LinkListItemHelper are set up once from the inflater's context at construction.
 * setCategories replaces the list and triggers a full rebind. Every row inflates the same layout,
 * and onBindViewHolder uses the row's position to either style it as the title or pass the
 * category to LinkListItemHelper together with the click callback.
 */
package fi.selbenix.booklibraryui.adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import fi.selbenix.booklibraryui.CategoryListIconProvider
import fi.selbenix.booklibraryui.LinkListItemHelper
import fi.selbenix.booklibraryui.R

class AllBooksCategoryListAdapter(
  private val layoutInflater: LayoutInflater,
  categoryListIconProvider: CategoryListIconProvider?,
  private val onClickListener: (String) -> Unit,
) : RecyclerView.Adapter<BookLibraryListViewHolder>() {
  /**
   * The ordinals of these values are returned as view types, but onCreateViewHolder inflates the
   * same layout for both.
   */
  enum class Type { HEADER, ITEM }

  /**
   * A null list and an empty list both yield zero rows, so the title row is never shown on its
   * own.
   */
  private var categories: List<String>? = null

  private val titleFont: Typeface?
  private val showCategoryListTitle: Boolean
  private val showTopDivider: Boolean
  private val linkListItemHelper: LinkListItemHelper

  init {
    // Falls back to the default typeface when loading the font resource throws.
    titleFont = try {
      ResourcesCompat.getFont(layoutInflater.context, R.font.booklibraryui_category_list_title)
    } catch (_: Exception) {
      Typeface.DEFAULT
    }

    showCategoryListTitle = layoutInflater.context.resources.getBoolean(R.bool.booklibraryui_show_category_list_title)
    showTopDivider = layoutInflater.context.resources.getBoolean(R.bool.booklibraryui_show_category_list_top_divider)
    linkListItemHelper = LinkListItemHelper(layoutInflater.context, categoryListIconProvider)
  }

  override fun getItemCount(): Int {
    val listSize = categories?.size ?: 0
    val headerSize = if (showCategoryListTitle) 1 else 0

    // Example: three categories with the title flag on give 4 rows, while an empty list gives 0
    // even with the flag on.
    return if (listSize > 0) listSize + headerSize else 0
  }

  override fun getItemViewType(position: Int): Int =
    if (position == 0 && showCategoryListTitle)
      Type.HEADER.ordinal
    else
      Type.ITEM.ordinal

  /**
   * Notifies a full data change, so every visible row is rebound rather than animated
   * individually.
   */
  fun setCategories(categories: List<String>?) {
    this.categories = categories
    notifyDataSetChanged()
  }

  override fun onBindViewHolder(holder: BookLibraryListViewHolder, position: Int) {
    val context = layoutInflater.context
    // The title row has click handling, focus and background cleared so it does not react to taps;
    // its divider is hidden but keeps its space, while the arrow is removed from the layout.
    if (position == 0 && showCategoryListTitle) {
      holder.view.findViewById<TextView>(R.id.categoryListItem).text =
        context.getString(R.string.booklibraryui_categories)
      holder.view.findViewById<TextView>(R.id.categoryListItem).setTextColor(
        context.resources.getColor(
          R.color.booklibraryuiColorPrimaryDark
        )
      )
      holder.view.findViewById<TextView>(R.id.categoryListItem).typeface = titleFont
      val divider = holder.view.findViewById<LinearLayout>(R.id.booklibraryui_category_list_item_divider)
      divider.visibility = View.INVISIBLE
      holder.view.findViewById<ImageView>(R.id.categoryListItemArrow).visibility = View.GONE
      holder.view.isClickable = false
      holder.view.isFocusable = false
      holder.view.setOnClickListener(null)
      holder.view.background = null
    } else {
      val itemsAddedByTitle = if (showCategoryListTitle) 1 else 0
      // Shifts past the title row: with the title shown, position 1 maps to category index 0.
      val index = if (itemsAddedByTitle != 0) position - 1 else position
      // Only the first category row can get the top divider, and only when that resource flag is
      // on.
      val isTopDivider = position == itemsAddedByTitle && showTopDivider
      // Example: with the title shown and three categories, position 3 gives index 2, which counts
      // as last; the negated value is passed to the helper.
      val itemIsLast = categories == null || index == categories!!.size - 1
      val category = categories?.get(index) ?: ""
      linkListItemHelper.updateView(
        context,
        holder,
        isTopDivider,
        false,
        !itemIsLast,
        true,
        category,
        category,
        onClickListener
      )
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookLibraryListViewHolder {
    // Passing the parent with attachToRoot set to false takes layout params from the parent and
    // leaves attaching to RecyclerView.
    val view = layoutInflater.inflate(R.layout.booklibraryui_category_list_item, parent, false)
    return BookLibraryListViewHolder(view)
  }
}
