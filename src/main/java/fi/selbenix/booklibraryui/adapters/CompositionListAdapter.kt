/*
 * A RecyclerView adapter that shows the items of a CompositionViewModel as rows. Each row's view
 * type is its Item.Type ordinal, and onCreateViewHolder turns that number back into a layout.
 * onBindViewHolder runs in two passes: first, the five types that use the composition layout get
 * shared colours and titles from setBaseItemViewConfigurations, then each type gets its own
 * binding. Display flags and cover sizes are read from resources once, when the adapter is built.
 * Assigning viewModel triggers a full rebind. Colours come from the explicit view configuration if
 * there is one, otherwise from the item's own colour, otherwise from a default configuration.
 */
package fi.selbenix.booklibraryui.adapters

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.booklibraryui.BookCoverOverlayHandler
import fi.selbenix.booklibraryui.BookCoverOverlayProvider
import fi.selbenix.booklibraryui.BookListItemHelper
import fi.selbenix.booklibraryui.BookListItemWidthCalculator
import fi.selbenix.booklibraryui.FeaturedHeaderViewUpdater
import fi.selbenix.booklibraryui.LinkListItemHelper
import fi.selbenix.booklibraryui.Provider
import fi.selbenix.booklibraryui.R
import fi.selbenix.booklibraryui.imageloading.CoverImageLoading
import fi.selbenix.booklibraryui.extensions.setTintColorFromInt
import fi.selbenix.booklibraryui.ratings.RatingViewHelper
import fi.selbenix.booklibraryui.ratings.RatingsProvider
import fi.selbenix.booklibraryui.setBookListItemButtonStates
import fi.selbenix.booklibraryui.viewmodel.CompositionViewModel
import fi.selbenix.common.Guid
import fi.selbenix.common.Log
import fi.selbenix.common.Optional
import fi.selbenix.common.promise.ProviderSingleWrapper
import fi.selbenix.common.ui.ScaledImageUrlProvider

/**
 * When viewConfiguration is non-null it overrides every per-item colour, because onBindViewHolder
 * then passes a null item background colour. When featuredHeaderViewUpdater is null, HEADER rows
 * are inflated but left unbound.
 */
class CompositionListAdapter(
    private val layoutInflater: LayoutInflater,
    private val listener: Listener,
    private val bookListItemWidthCalculator: BookListItemWidthCalculator,
    private val viewConfiguration: CompositionViewConfiguration? = null,
    private val featuredHeaderViewUpdater: FeaturedHeaderViewUpdater? = null
) : RecyclerView.Adapter<BookLibraryListViewHolder>() {
    /**
     * Callbacks for row taps. onBookSelected is fired by feature-book rows, by books in nested
     * horizontal lists and by inline book rows. onBookListSelected is fired by LINK rows.
     * onPodcastSelected is fired by podcast rows and receives the guids of the episodes, in list
     * order.
     */
    interface Listener {
        fun onBookSelected(bookLibraryEntry: BookLibraryEntry)
        fun onBookListSelected(bookListName: String, title: String)
        fun onPodcastSelected(title: String, books: List<Guid>)
    }

    /**
     * These flags are read once in init and never reread, so they stay fixed for the adapter's
     * lifetime.
     */
    private val showFullBookListItem: Boolean
    private val blurredCoverEnabled: Boolean
    private val showListSeparator: Boolean
    private val isFeatureImageRound: Boolean
    private val showGradientForFeatureItem: Boolean
    private val useTextColorForBookItemIcons: Boolean
    /**
     * Pixel sizes of the small book cover. They set the feature-book cover box, the requested
     * width of feature and podcast images, and the diameter of round feature images.
     */
    private val coverImageWidth: Int
    private val coverImageHeight: Int

    init {
        showFullBookListItem = layoutInflater.context.resources.getBoolean(R.bool.booklibraryui_show_full_book_list_item_in_composition)
        blurredCoverEnabled = layoutInflater.context.resources.getBoolean(R.bool.booklibraryui_blurred_background_cover_enabled)
        showListSeparator = layoutInflater.context.resources.getBoolean(R.bool.booklibraryui_show_list_separator_in_composition)
        isFeatureImageRound = layoutInflater.context.resources.getBoolean(R.bool.booklibraryui_composition_list_item_round_feature_image)
        showGradientForFeatureItem = layoutInflater.context.resources.getBoolean(R.bool.booklibraryui_composition_list_feature_item_gradient)
        useTextColorForBookItemIcons = layoutInflater.context.resources.getBoolean(R.bool.booklibraryui_composition_book_item_icons_should_use_text_color)
        coverImageWidth = layoutInflater.context.resources.getDimensionPixelSize(R.dimen.booklibraryui_book_list_item_width_small)
        coverImageHeight = layoutInflater.context.resources.getDimensionPixelSize(R.dimen.booklibraryui_book_list_item_height_small)
    }

    /**
     * Colours for striped rows: the main pair is used on even adapter positions and the alternate
     * pair on odd ones. The flag decides whether non-LIST rows may show both the small item title
     * and the book list title.
     */
    data class CompositionViewConfiguration(
        val mainTextColor: Int,
        val mainBackgroundColor: Int,
        val alternateTextColor: Int,
        val alternateBackgroundColor: Int,
        val shouldShowItemTitleAndBookListTitle: Boolean
    )

    /**
     * Fallback used when neither an explicit configuration nor an item colour exists. Its
     * alternate colours are the same resources as its main colours, so rows styled with it show no
     * striping. Its flag is true.
     */
    private val defaultViewConfiguration = CompositionViewConfiguration(
        mainTextColor = layoutInflater.context.resources.getColor(R.color.booklibraryuiPodcastListMainTextColor),
        mainBackgroundColor = layoutInflater.context.resources.getColor(R.color.booklibraryuiPodcastListMainBackgroundColor),
        alternateTextColor = layoutInflater.context.resources.getColor(R.color.booklibraryuiPodcastListMainTextColor),
        alternateBackgroundColor = layoutInflater.context.resources.getColor(R.color.booklibraryuiPodcastListMainBackgroundColor),
        shouldShowItemTitleAndBookListTitle = true
    )

    /**
     * Only assigning a new value refreshes the list. Changing the items of the current model in
     * place is not picked up until the caller notifies the adapter.
     */
    var viewModel: CompositionViewModel? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Taken from Provider when the adapter is built, and handed to RatingViewHelper when
     * feature-book rows are bound.
     */
    private val ratingsProvider: ProviderSingleWrapper<Optional<RatingsProvider?>> = Provider.ratingsProvider

    /**
     * Logs the remote book before forwarding it. Feature-book rows and nested book lists go
     * through here. The inline-book helper calls the listener directly and skips the log.
     */
    private fun onBookSelected(book: BookLibraryEntry) {
        Log.debug { book.remoteBook.toString() }
        listener.onBookSelected(book)
    }

    /**
     * Binds INLINE_BOOK rows. Their cover overlays use the category-list-item style, not the
     * featured style.
     */
    private val bookListItemHelper = BookListItemHelper(
        context = layoutInflater.context,
        itemWidthCalculator = bookListItemWidthCalculator,
        listType = BookCoverOverlayProvider.Type.CATEGORY_LIST_ITEM,
        selectionListener = { listener.onBookSelected(it) }
    )
    /**
     * Binds LINK rows, whose icons come from the category list icon provider.
     */
    private val linkListItemHelper = LinkListItemHelper(layoutInflater.context, Provider.categoryListIconProvider)

    /**
     * Applies colours, the nested book list and titles shared by the composition layout. It must
     * run before the type-specific pass, because that pass relies on the gradient having been
     * hidden here (FEATURE may show it again) and on the nested list already being configured.
     */
    private fun setBaseItemViewConfigurations(
        holder: BookLibraryListViewHolder,
        item: CompositionViewModel.Item,
        itemBackgroundColor: Int?,
        resources: Resources,
        position: Int
    ) {
        // The description is set unconditionally, so a null description clears text left over from
        // a recycled row.
        holder.view.findViewById<TextView>(R.id.compositionListItemDescriptionText).text = item.description

        // Tints the two read buttons and the two listen buttons with one colour. It is only called
        // from the item-colour path, and only when useTextColorForBookItemIcons is set.
        val setIconColor: (Int) -> Unit = { iconAndTextColor ->
            holder.view.findViewById<ImageView>(R.id.bookListReadButton).setTintColorFromInt(iconAndTextColor)
            holder.view.findViewById<ImageView>(R.id.bookListReadDiskButton).setTintColorFromInt(iconAndTextColor)
            holder.view.findViewById<ImageView>(R.id.bookListListenButton).setTintColorFromInt(iconAndTextColor)
            holder.view.findViewById<ImageView>(R.id.bookListListenDiskButton).setTintColorFromInt(iconAndTextColor)
        }

        // Striping by position parity: position 0 gets main colours, 1 gets alternate, 2 gets main
        // again. The whole row background is painted, the separator follows showListSeparator, and
        // the nested list keeps its own icon colours (null).
        val applyViewConfiguration = { viewConfiguration: CompositionViewConfiguration ->
            val textColor: Int
            val backgroundColor: Int
            if (position % 2 == 0) {
                textColor = viewConfiguration.mainTextColor
                backgroundColor = viewConfiguration.mainBackgroundColor
            } else {
                textColor = viewConfiguration.alternateTextColor
                backgroundColor = viewConfiguration.alternateBackgroundColor
            }
            holder.view.setBackgroundColor(backgroundColor)
            holder.view.findViewById<TextView>(R.id.compositionListItemBookListTitle).setTextColor(textColor)
            holder.view.findViewById<TextView>(R.id.compositionListItemDescriptionText).setTextColor(textColor)
            holder.view.findViewById<TextView>(R.id.compositionListItemTitle).setTextColor(textColor)
            holder.view.findViewById<TextView>(R.id.booklibraryuiCompositionListItemBookAuthor).setTextColor(textColor)
            holder.view.findViewById<TextView>(R.id.booklibraryuiCompositionListItemBookTitle).setTextColor(textColor)
            setListItemTitleSeparatorVisibility(item, holder)
            setBookListVisibility(item, holder, null)
        }

        // Item-colour path. Only the top container, the title container and the nested list are
        // painted, not the whole row. Text takes item.textColor if present, otherwise themed
        // resource colours. The title separator is always hidden here.
        val applyItemBackgroundColor = { backgroundColor: Int ->
            holder.view.findViewById<ConstraintLayout>(R.id.compositionListItemTopContainer).setBackgroundColor(backgroundColor)

            if (item.textColor != null) {
                // Copied into a local so all six text views below get the same value.
                val itemTextColor = item.textColor!!
                holder.view.findViewById<TextView>(R.id.compositionListItemBookListTitle).setTextColor(itemTextColor)
                holder.view.findViewById<TextView>(R.id.compositionListItemDescriptionText).setTextColor(itemTextColor)
                holder.view.findViewById<TextView>(R.id.compositionListItemTitle).setTextColor(itemTextColor)
                holder.view.findViewById<TextView>(R.id.booklibraryuiCompositionListItemBookAuthor).setTextColor(itemTextColor)
                holder.view.findViewById<TextView>(R.id.booklibraryuiCompositionListItemBookTitle).setTextColor(itemTextColor)
                holder.view.findViewById<TextView>(R.id.compositionListItemTitleSmall).setTextColor(itemTextColor)
            } else {
                holder.view.findViewById<TextView>(R.id.compositionListItemBookListTitle).setTextColor(resources.getColor(R.color.booklibraryuiCompositionItemTitle))
                holder.view.findViewById<TextView>(R.id.compositionListItemDescriptionText).setTextColor(
                    resources.getColor(
                        R.color.booklibraryuiCompositionItemDescription
                    )
                )
                holder.view.findViewById<TextView>(R.id.compositionListItemTitle).setTextColor(resources.getColor(R.color.booklibraryuiCompositionItemTitle))
                holder.view.findViewById<TextView>(R.id.booklibraryuiCompositionListItemBookAuthor).setTextColor(
                    resources.getColor(
                        R.color.booklibraryuiCompositionItemBookAuthor
                    )
                )
                holder.view.findViewById<TextView>(R.id.booklibraryuiCompositionListItemBookTitle).setTextColor(
                    resources.getColor(
                        R.color.booklibraryuiCompositionItemBookTitle
                    )
                )
                holder.view.findViewById<TextView>(R.id.compositionListItemTitleSmall).setTextColor(
                    resources.getColor(
                        R.color.booklibraryuiCompositionItemTitleSmall
                    )
                )
            }

            holder.view.findViewById<LinearLayout>(R.id.compositionListItemBookListTitleContainer).setBackgroundColor(backgroundColor)
            holder.view.findViewById<RecyclerView>(R.id.compositionListItemBookList).setBackgroundColor(backgroundColor)

            holder.view.findViewById<LinearLayout>(R.id.compositionListItemTitleSeparator).visibility = View.GONE

            if (useTextColorForBookItemIcons) {
                // Example: with the flag on and no item text colour, the icons and the nested
                // list's icons both take the booklibraryuiCompositionItemTitle colour, so they
                // match the titles.
                val iconAndTextColor = item.textColor ?: resources.getColor(R.color.booklibraryuiCompositionItemTitle)
                setIconColor(iconAndTextColor)
                setBookListVisibility(item, holder, iconAndTextColor)
            } else {
                setBookListVisibility(item, holder, null)
            }
        }

        // Precedence. onBindViewHolder already nulls itemBackgroundColor whenever a configuration
        // exists, so the middle branch runs only when there is no configuration and item.color is
        // set.
        if (viewConfiguration != null) {
            applyViewConfiguration(viewConfiguration)
        } else if (itemBackgroundColor != null) {
            applyItemBackgroundColor(itemBackgroundColor)
        } else {
            applyViewConfiguration(defaultViewConfiguration)
        }

        // Hidden on every bind, so a recycled row does not keep a gradient from an earlier item.
        // The FEATURE branch of onBindViewHolder shows it again when it applies.
        holder.view.findViewById<FrameLayout>(R.id.booklibraryuiCompositionFeatureGradient).visibility = View.GONE

        // Titles are set last, after colours, because their visibility depends on the item type
        // and the configuration flag rather than on the colour path.
        setItemTitleTextAndVisibility(item, holder)
    }

    /**
     * Shows a horizontal nested list of the item's books, except for PODCAST rows. There, bookList
     * holds the episodes, which are only counted. Each bind builds a new adapter, width calculator
     * and layout manager for the nested RecyclerView.
     */
    private fun setBookListVisibility(item: CompositionViewModel.Item, holder: BookLibraryListViewHolder, iconAndTextColor: Int?) {
        val bookList = item.bookList
        if (item.type != CompositionViewModel.Item.Type.PODCAST && bookList != null) {
            holder.view.findViewById<RecyclerView>(R.id.compositionListItemBookList).visibility = View.VISIBLE
            val bookListAdapter = BookListAdapter(
                layoutInflater = layoutInflater,
                itemWidthCalculator = BookListItemWidthCalculator(
                    holder.view.findViewById(R.id.compositionListItemBookList),
                    BookListAdapter.ListType.HORIZONTAL
                ),
                listType = BookCoverOverlayProvider.Type.FEATURED_BOOK_LIST_ITEM,
                selectionListener = { onBookSelected(it) },
                shouldCalculateMaxHeightForUnifiedCoverContainerHeight = layoutInflater.context.resources.getBoolean(R.bool.booklibraryui_use_horizontal_book_list_unified_cover_container_height),
                iconAndTextColor = iconAndTextColor
            )
            // Books are set before the adapter is attached, so the first layout pass already sees
            // the list.
            bookListAdapter.setBooks(bookList)

            // Non-reversed horizontal layout, so books run left to right in list order.
            val layoutManager = LinearLayoutManager(layoutInflater.context, LinearLayoutManager.HORIZONTAL, false)

            holder.view.findViewById<RecyclerView>(R.id.compositionListItemBookList).also { recyclerView ->
                recyclerView.layoutManager = layoutManager
                recyclerView.adapter = bookListAdapter
            }
        } else {
            holder.view.findViewById<RecyclerView>(R.id.compositionListItemBookList).visibility = View.GONE
        }
    }

    /**
     * LIST rows show their book list title in a separate container and hide the main title. Other
     * types show either two titles (small item title above the book list title) or just the item
     * title, and hide that container.
     */
    private fun setItemTitleTextAndVisibility(item: CompositionViewModel.Item, holder: BookLibraryListViewHolder) {
        if (item.type == CompositionViewModel.Item.Type.LIST) {
            holder.view.findViewById<TextView>(R.id.compositionListItemTitle).visibility = View.GONE
            holder.view.findViewById<TextView>(R.id.compositionListItemBookListTitle).text = item.bookListTitle
            holder.view.findViewById<LinearLayout>(R.id.compositionListItemBookListTitleContainer).visibility = visibilityForString(item.bookListTitle)
        } else {
            // Without an explicit configuration, the default's value (true) is used.
            val showItemTitleAndBookListTitle = viewConfiguration?.shouldShowItemTitleAndBookListTitle ?: defaultViewConfiguration.shouldShowItemTitleAndBookListTitle
            if (item.hasBothTitles && showItemTitleAndBookListTitle) {
                holder.view.findViewById<TextView>(R.id.compositionListItemTitleSmall).apply {
                    text = item.title
                    visibility = visibilityForString(item.title)
                }

                holder.view.findViewById<TextView>(R.id.compositionListItemTitle).apply {
                    text = item.bookListTitle
                    visibility = visibilityForString(item.bookListTitle)

                    // The cast requires the title's parent to be a LinearLayout; any other parent
                    // throws ClassCastException. The top margin is set to zero so the book list
                    // title sits directly under the small title.
                    val layoutParams = layoutParams as LinearLayout.LayoutParams
                    layoutParams.apply {
                        setMargins(leftMargin, 0, rightMargin, bottomMargin)
                    }
                }
            } else {
                holder.view.findViewById<TextView>(R.id.compositionListItemTitleSmall).visibility = View.GONE

                holder.view.findViewById<TextView>(R.id.compositionListItemTitle).apply {
                    text = item.title
                    visibility = visibilityForString(item.title)
                }
            }

            // Non-LIST rows never show the separate book list title container, even when a book
            // list title exists.
            holder.view.findViewById<LinearLayout>(R.id.compositionListItemBookListTitleContainer).visibility = View.GONE
        }
    }

    /**
     * The separator is shown only when the resource flag is on and the row is not a podcast.
     */
    private fun setListItemTitleSeparatorVisibility(item: CompositionViewModel.Item, holder: BookLibraryListViewHolder) {
        if (showListSeparator && item.type != CompositionViewModel.Item.Type.PODCAST) {
            holder.view.findViewById<LinearLayout>(R.id.compositionListItemTitleSeparator).visibility = View.VISIBLE
        } else {
            holder.view.findViewById<LinearLayout>(R.id.compositionListItemTitleSeparator).visibility = View.GONE
        }
    }

    /**
     * Null, empty and whitespace-only strings all hide their view. Example: "  " gives GONE and
     * "A" gives VISIBLE.
     */
    private fun visibilityForString(string: String?): Int {
        return if (string.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    /**
     * Returns 0 both when no model is set and when the model's item list is null.
     */
    override fun getItemCount(): Int {
        return viewModel?.items?.count() ?: 0
    }

    /**
     * The enum ordinal is the view type, and onCreateViewHolder indexes Type.values() with it. The
     * -1 fallback covers a missing model, item or type.
     */
    override fun getItemViewType(position: Int): Int {
        val viewModel = this.viewModel ?: return -1
        return viewModel.items?.get(position)?.type?.ordinal ?: -1
    }

    /**
     * Binding does nothing when there is no model or the position has no item; the holder then
     * keeps its previous content.
     */
    override fun onBindViewHolder(holder: BookLibraryListViewHolder, position: Int) {
        val viewModel = this.viewModel ?: return
        val item = viewModel.items?.get(position) ?: return
        val resources = layoutInflater.context.resources
        // A non-null value here means there is no explicit configuration and the item carries its
        // own colour. The FEATURE gradient depends on exactly this.
        val itemBackgroundColor = if (viewConfiguration != null) null else ((item.color))

        // Only the five types inflated from the composition layout get the shared styling. LINK,
        // INLINE_BOOK and HEADER use other layouts and are bound by their own helpers below.
        when (item.type) {
            CompositionViewModel.Item.Type.FEATURE_BOOK,
            CompositionViewModel.Item.Type.FEATURE,
            CompositionViewModel.Item.Type.PODCAST,
            CompositionViewModel.Item.Type.LIST,
            CompositionViewModel.Item.Type.TITLE -> {
                setBaseItemViewConfigurations(holder, item, itemBackgroundColor, resources, position)
            }
            else -> {
            }
        }

        // Type-specific binding. This pass decides which of the composition layout's sections
        // (description, embedded book, image card, episode count) are visible for each type.
        when (item.type) {
            // Feature book: shows the embedded book view instead of the image card, and routes
            // taps through the top container to onBookSelected.
            CompositionViewModel.Item.Type.FEATURE_BOOK -> {
                holder.view.findViewById<LinearLayout>(R.id.compositionListItemDescriptionContainer).visibility = View.VISIBLE
                holder.view.findViewById<View>(R.id.compositionListItemBook).visibility = View.VISIBLE
                holder.view.findViewById<CardView>(R.id.compositionListItemCoverWrapper).visibility = View.GONE
                holder.view.findViewById<TextView>(R.id.compositionListItemPodcastEpisodeCount).visibility = View.GONE

                // A FEATURE_BOOK item must carry a book; a null book throws here.
                val book = item.book!!
                val remoteBook = book.remoteBook
                holder.view.findViewById<ConstraintLayout>(R.id.compositionListItemTopContainer).setOnClickListener {
                    onBookSelected(book)
                }

                // setup book layout
                (holder.view.findViewById<View>(R.id.compositionListItemBook)).layoutParams.width = coverImageWidth
                // Marked non-clickable so the embedded book view does not take taps itself; the
                // container's listener above handles the selection.
                holder.view.findViewById<View>(R.id.compositionListItemBook).isClickable = false
                val coverId = R.id.bookListItemCover
                // Full mode fixes the cover height and scales the width. Example: with
                // coverImageHeight 300 and a 600×900 cover, the ratio is 1/3 and the width is 200.
                // Compact mode fixes the width: with coverImageWidth 200 and a 400×600 cover, the
                // ratio is 0.5 and the height is 300.
                if (showFullBookListItem) {
                    holder.view.findViewById<View>(R.id.compositionListItemBook).findViewById<LinearLayout>(R.id.bookListTitleContainer).visibility =
                        View.VISIBLE

                    val coverResizeRatio = coverImageHeight.toFloat() / remoteBook.coverHeight

                    holder.view.findViewById<View>(R.id.compositionListItemBook).findViewById<ImageView>(coverId).layoutParams.height =
                        coverImageHeight
                    holder.view.findViewById<View>(R.id.compositionListItemBook).findViewById<ImageView>(coverId).layoutParams.width =
                        (remoteBook.coverWidth * coverResizeRatio).toInt()

                    holder.view.findViewById<View>(R.id.compositionListItemBook).findViewById<TextView>(R.id.bookListItemTitle).text = remoteBook.title
                    holder.view.findViewById<View>(R.id.compositionListItemBook).findViewById<TextView>(R.id.bookListItemAuthor).text = remoteBook.authorOrArtist

                    // In full mode the title and author are shown inside the embedded book, so the
                    // separate row labels are hidden to avoid showing them twice.
                    holder.view.findViewById<TextView>(R.id.booklibraryuiCompositionListItemBookTitle).visibility = View.GONE
                    holder.view.findViewById<TextView>(R.id.booklibraryuiCompositionListItemBookAuthor).visibility = View.GONE
                } else {
                    holder.view.findViewById<View>(R.id.compositionListItemBook).findViewById<LinearLayout>(R.id.bookListTitleContainer).visibility =
                        View.GONE

                    val coverResizeRatio = coverImageWidth.toFloat() / remoteBook.coverWidth

                    holder.view.findViewById<View>(R.id.compositionListItemBook).findViewById<ImageView>(coverId).layoutParams.width = coverImageWidth
                    holder.view.findViewById<View>(R.id.compositionListItemBook).findViewById<ImageView>(coverId).layoutParams.height =
                        (remoteBook.coverHeight * coverResizeRatio).toInt()

                    holder.view.findViewById<TextView>(R.id.booklibraryuiCompositionListItemBookTitle).visibility = View.VISIBLE
                    holder.view.findViewById<TextView>(R.id.booklibraryuiCompositionListItemBookTitle).text = remoteBook.title

                    holder.view.findViewById<TextView>(R.id.booklibraryuiCompositionListItemBookAuthor).visibility = View.VISIBLE
                    holder.view.findViewById<TextView>(R.id.booklibraryuiCompositionListItemBookAuthor).text = remoteBook.authorOrArtist
                }

                // setup book cover images
                CoverImageLoading.loadCover(
                    remoteBook.coverUrl,
                    holder.view.findViewById<View>(R.id.compositionListItemBook).findViewById<ImageView>(coverId),
                    holder.view.findViewById<View>(R.id.compositionListItemBook).findViewById<ImageView>(coverId).layoutParams.width,
                    holder.view.findViewById<View>(R.id.compositionListItemBook).findViewById<ImageView>(coverId).layoutParams.height
                )
                // The blurred background loads the same cover URL at the same computed size as the
                // sharp cover. When blurring is off, the gradient background is cleared along with
                // the views being hidden.
                if (blurredCoverEnabled) {
                    CoverImageLoading.loadBlurredCover(
                        context = layoutInflater.context,
                        imageUrl = remoteBook.coverUrl,
                        view = holder.view.findViewById(R.id.compositionBlurredCover),
                        width = holder.view.findViewById<View>(R.id.compositionListItemBook).findViewById<ImageView>(coverId).layoutParams.width,
                        height = holder.view.findViewById<View>(R.id.compositionListItemBook).findViewById<ImageView>(coverId).layoutParams.height
                    )
                    holder.view.findViewById<ImageView>(R.id.compositionBlurredCover).visibility = View.VISIBLE
                    holder.view.findViewById<FrameLayout>(R.id.compositionCoverGradient).visibility = View.VISIBLE
                    holder.view.findViewById<FrameLayout>(R.id.compositionCoverGradient).background =
                        resources.getDrawable(
                            R.drawable.booklibraryui_detail_cover_background_gradient
                        )
                } else {
                    holder.view.findViewById<ImageView>(R.id.compositionBlurredCover).visibility = View.GONE
                    holder.view.findViewById<FrameLayout>(R.id.compositionCoverGradient).visibility = View.GONE
                    holder.view.findViewById<FrameLayout>(R.id.compositionCoverGradient).background = null
                }

                // Sets the read and listen button states for this book on the embedded book view.
                setBookListItemButtonStates(item.book, holder.view.findViewById<View>(R.id.compositionListItemBook))

                // The row itself carries no click handler; for this type only the top container
                // reacts to taps.
                holder.view.setOnClickListener(null)

                // Draws the featured-book overlay over the embedded book's cover.
                BookCoverOverlayHandler.updateCoverOverlay(item.book, holder.view.findViewById(R.id.compositionListItemBook), BookCoverOverlayProvider.Type.FEATURED_BOOK)

                // Ratings for this book's guid are filled into the row's rating container, label
                // and icon using the composition style.
                val guid = item.book!!.guid
                val ratingParentView: LinearLayout = holder.view.findViewById(R.id.booklibraryuiBookListItemRatingContainer)
                val ratingTextView: TextView = holder.view.findViewById(R.id.booklibraryuiBookListItemRatingLabel)
                val ratingImageView: ImageView = holder.view.findViewById(R.id.booklibraryuiBookListItemRatingIcon)
                RatingViewHelper.setImagesAndResourcesIfNeeded(ratingsProvider, guid, RatingViewHelper.Type.COMPOSITION, ratingParentView, ratingTextView, ratingImageView)
            }

            // Feature: shows a single image in the card instead of a book, with no click handling,
            // and optionally a gradient built from the item colour.
            CompositionViewModel.Item.Type.FEATURE -> {
                holder.view.findViewById<LinearLayout>(R.id.compositionListItemDescriptionContainer).visibility = View.VISIBLE
                holder.view.findViewById<View>(R.id.compositionListItemBook).visibility = View.GONE
                holder.view.findViewById<CardView>(R.id.compositionListItemCoverWrapper).visibility = View.VISIBLE
                holder.view.findViewById<TextView>(R.id.compositionListItemPodcastEpisodeCount).visibility = View.GONE

                // Requests the image scaled to coverImageWidth. The same URL building is used for
                // podcast rows.
                val imageUrl = ScaledImageUrlProvider.scaledImageUrl(item.imageUrl.toString(), coverImageWidth, 0, scale = 1)
                // Round mode makes the card a circle: with coverImageWidth 160 the radius is 80
                // and the height is 160. Otherwise the card has square corners and its height
                // follows the image.
                if (isFeatureImageRound) {
                    holder.view.findViewById<CardView>(R.id.compositionListItemCoverWrapper).radius = coverImageWidth.toFloat() / 2
                    holder.view.findViewById<CardView>(R.id.compositionListItemCoverWrapper).layoutParams.height = coverImageWidth
                } else {
                    holder.view.findViewById<CardView>(R.id.compositionListItemCoverWrapper).radius = 0f
                    holder.view.findViewById<CardView>(R.id.compositionListItemCoverWrapper).layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                CoverImageLoading.loadImage(imageUrl, coverImageWidth, holder.view.findViewById(R.id.compositionListItemCover))

                holder.view.setOnClickListener(null)

                // The three backgrounds are made transparent so the gradient behind them shows
                // through. The gradient runs from the item colour to the main background colour.
                if (showGradientForFeatureItem && itemBackgroundColor != null) {
                    holder.view.findViewById<ConstraintLayout>(R.id.compositionListItemTopContainer).setBackgroundColor(Color.TRANSPARENT)
                    holder.view.findViewById<LinearLayout>(R.id.compositionListItemBookListTitleContainer).setBackgroundColor(Color.TRANSPARENT)
                    holder.view.findViewById<RecyclerView>(R.id.compositionListItemBookList).setBackgroundColor(Color.TRANSPARENT)
                    holder.view.findViewById<FrameLayout>(R.id.booklibraryuiCompositionFeatureGradient).visibility = View.VISIBLE
                    val gradient = resources.getDrawable(R.drawable.booklibraryui_composition_list_feature_item_gradient) as GradientDrawable
                    // Mutated before recolouring, so other drawables loaded from the same
                    // resource, which share state, keep their original colours.
                    gradient.mutate()
                    val colors = intArrayOf(
                        itemBackgroundColor,
                        resources.getColor(R.color.booklibraryuiMainBackgroundColor)
                    )
                    gradient.setColors(colors)
                    holder.view.findViewById<FrameLayout>(R.id.booklibraryuiCompositionFeatureGradient).background = gradient
                }
            }

            // Podcast: shows the image card and an episode count. A tap reports the podcast title
            // and its episode guids.
            CompositionViewModel.Item.Type.PODCAST -> {
                holder.view.findViewById<LinearLayout>(R.id.compositionListItemDescriptionContainer).visibility = View.VISIBLE
                holder.view.findViewById<View>(R.id.compositionListItemBook).visibility = View.GONE
                holder.view.findViewById<CardView>(R.id.compositionListItemCoverWrapper).visibility = View.VISIBLE
                holder.view.findViewById<TextView>(R.id.compositionListItemPodcastEpisodeCount).visibility = View.VISIBLE

                // A missing list counts as 0. The plural resource picks the wording from the
                // count, for example its "one" form for 1.
                val episodeCount = item.bookList?.size ?: 0
                val formattedEpisodeCount =
                    resources.getQuantityString(
                        R.plurals.booklibraryui_podcast_episode_count,
                        episodeCount,
                        episodeCount
                    )
                holder.view.findViewById<TextView>(R.id.compositionListItemPodcastEpisodeCount).text = formattedEpisodeCount

                val imageUrl = ScaledImageUrlProvider.scaledImageUrl(item.imageUrl.toString(), coverImageWidth, 0, scale = 1)
                CoverImageLoading.loadImage(imageUrl, coverImageWidth, holder.view.findViewById(R.id.compositionListItemCover))

                // The tap is ignored unless both the title and the episode list exist. Each
                // episode contributes the guid of its remote book.
                holder.view.setOnClickListener {
                    val title = item.title
                    val guids = item.bookList
                    if (title != null && guids != null) {
                        listener.onPodcastSelected(title, guids.map { it.remoteBook.guid })
                    }
                }

                // The featured-podcast overlay is applied only when the item carries a book.
                item.book.let { book ->
                    if (book == null) {
                        return@let
                    }
                    BookCoverOverlayHandler.updateCoverOverlay(book, holder.view.findViewById(R.id.compositionListItemBook), BookCoverOverlayProvider.Type.FEATURED_PODCAST)
                }
            }

            // Link: null title and list name become empty strings. Only the first item of an
            // inline list (inlineListPosition 0) gets a top divider, and every link gets a bottom
            // divider.
            CompositionViewModel.Item.Type.LINK -> {
                val title = item.title ?: ""
                val itemIsFirst = item.inlineListPosition == 0
                val bookListName = item.bookListTitle ?: ""

                linkListItemHelper.updateView(
                    context = layoutInflater.context,
                    holder = holder,
                    showTopDivider = itemIsFirst,
                    addMarginForTopDivider = false,
                    showBottomDivider = true,
                    showGenericIconIfIdentifierIsNull = false,
                    linkTitle = title,
                    linkIconIdentifier = item.linkIcon
                ) {
                    // A tap reports the list name and title captured above.
                    listener.onBookListSelected(bookListName, title)
                }
            }

            // An inline item without a book returns early, so the holder keeps whatever it showed
            // before.
            CompositionViewModel.Item.Type.INLINE_BOOK -> {
                val book = item.book ?: return
                bookListItemHelper.updateView(holder, book)
            }

            // The header view is handed to the updater as a whole; nothing is bound when no
            // updater was given.
            CompositionViewModel.Item.Type.HEADER -> {
                featuredHeaderViewUpdater?.updateView(holder.view)
            }

            else -> {
                // Reached by LIST and TITLE, the only two of the eight types not handled above.
                // These rows show only the titles and nested list set up by the shared pass, and
                // have no row click.
                holder.view.findViewById<LinearLayout>(R.id.compositionListItemDescriptionContainer).visibility = View.GONE
                holder.view.findViewById<TextView>(R.id.compositionListItemPodcastEpisodeCount).visibility = View.GONE

                holder.view.setOnClickListener(null)
            }
        }
    }

    /**
     * Turns the ordinal from getItemViewType back into a layout. The when expression has no else
     * branch, so it must list every Type. FEATURE, PODCAST, FEATURE_BOOK, LIST and TITLE share the
     * composition layout. Views are inflated without attaching, as RecyclerView adds them itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookLibraryListViewHolder {
        val itemType = CompositionViewModel.Item.Type.values()[viewType]
        val resId = when (itemType) {
            CompositionViewModel.Item.Type.FEATURE -> R.layout.booklibraryui_composition_list_item
            CompositionViewModel.Item.Type.PODCAST -> R.layout.booklibraryui_composition_list_item
            CompositionViewModel.Item.Type.FEATURE_BOOK -> R.layout.booklibraryui_composition_list_item
            CompositionViewModel.Item.Type.LIST -> R.layout.booklibraryui_composition_list_item
            CompositionViewModel.Item.Type.LINK -> R.layout.booklibraryui_category_list_item
            CompositionViewModel.Item.Type.INLINE_BOOK -> R.layout.booklibraryui_book_list_item
            CompositionViewModel.Item.Type.TITLE -> {
                R.layout.booklibraryui_composition_list_item
            }
            CompositionViewModel.Item.Type.HEADER -> R.layout.booklibraryui_featured_logo_header
        }
        return BookLibraryListViewHolder(layoutInflater.inflate(resId, parent, false))
    }
}
