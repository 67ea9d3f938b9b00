/*
 * Loads related-book groups for a book and shows each one as a titled, horizontally scrolling book
 * list inside the details container. populateRelatedContent gets a view model from the provided
 * processor and passes it to populateViews, unless it equals the model already shown. On error,
 * the container is emptied instead. Book taps from every list are re-emitted on bookSelected.
 * onDestroyView forgets the shown model and disposes pending work, so the next view rebuilds from
 * scratch.
 */
package fi.selbenix.booklibraryui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.booklibraryui.adapters.BookListAdapter
import fi.selbenix.booklibraryui.metadata.Related
import fi.selbenix.common.Guid
import fi.selbenix.common.Optional
import fi.selbenix.common.promise.ProviderSingleWrapper
import fi.selbenix.common.rx.subscribeBy
import fi.selbenix.rxjava.Observable
import fi.selbenix.rxjava.Single
import fi.selbenix.rxjava.disposables.CompositeDisposable
import fi.selbenix.rxjava.subjects.PublishSubject

internal class RelatedItemsHelper {

    /**
     * Every group's adapter pushes selections into this single subject, so subscribers see taps
     * from all lists on one stream.
     */
    private val bookSelectedPublisher = PublishSubject.create<BookLibraryEntry>()
    val bookSelected: Observable<BookLibraryEntry> = bookSelectedPublisher

    private val disposeBag = CompositeDisposable()

    private val relatedItemsProcessor: ProviderSingleWrapper<Optional<RelatedItemsProcessor?>> = Provider.relatedItemsProcessor
    /**
     * Remembers what is on screen, so an identical result does not rebuild the views.
     */
    private var lastViewModel: RelatedViewModel? = null

    @SuppressLint("InflateParams")
    private fun populateViews(
        root: View,
        vm: RelatedViewModel
    ) {
        // Emptied first so that repeated calls replace groups instead of appending duplicates.
        root.findViewById<LinearLayout>(R.id.bookDetailsRelatedContainer).removeAllViews()

        // If either lookup fails, the container stays empty.
        val context = root.context ?: return
        val resources = context.resources ?: return

        val inflater = LayoutInflater.from(context)

        vm.items.forEach { item ->
            val itemView = inflater.inflate(R.layout.booklibraryui_detail_related_list, null)
            val relatedItemTitle = itemView.findViewById<TextView>(R.id.booklibraryuiDetailRelatedItemTitle)
            relatedItemTitle.text = item.displayName


            // Each group gets its own calculator and adapter, both measured against the shared
            // container.
            val widthCalculator = BookListItemWidthCalculator(
                root.findViewById<LinearLayout>(R.id.bookDetailsRelatedContainer),
                BookListAdapter.ListType.HORIZONTAL
            )
            val adapter = BookListAdapter(
                inflater,
                widthCalculator,
                BookCoverOverlayProvider.Type.FEATURED_BOOK_LIST_ITEM,
                shouldCalculateMaxHeightForUnifiedCoverContainerHeight = resources.getBoolean(R.bool.booklibraryui_use_horizontal_book_list_unified_cover_container_height),
                selectionListener = {
                    bookSelectedPublisher.onNext(it)
                }
            )
            adapter.setBooks(item.books)

            with(itemView.findViewById<RecyclerView>(R.id.booklibraryuiDetailRelatedItemBookList)) {
                this.adapter = adapter
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            }
            root.findViewById<LinearLayout>(R.id.bookDetailsRelatedContainer).addView(itemView)
        }

        val childCount = root.findViewById<LinearLayout>(R.id.bookDetailsRelatedContainer).childCount
        // Visibility is only ever switched on here. An empty model leaves the container's
        // visibility as it was.
        if (childCount > 0) {
            root.findViewById<LinearLayout>(R.id.bookDetailsRelatedContainer).visibility = View.VISIBLE
        }
    }

    fun onDestroyView() {
        lastViewModel = null
        // clear disposes the pending subscriptions but keeps the bag usable for later
        // populateRelatedContent calls.
        disposeBag.clear()
    }

    fun populateRelatedContent(view: View, bookGuid: Guid, related: Related?, updateRecommendations: Boolean) {
        // For example, true fetches from the network, while false reads stored recommendations
        // from disk.
        val dataSource = if (updateRecommendations) RecommendationsSource.NETWORK else RecommendationsSource.DISK

        // An empty processor Optional turns into an error, so it takes the same onError path as a
        // failed fetch.
        disposeBag.add(relatedItemsProcessor.single
            .flatMap { it.value?.process(bookGuid, related, dataSource) ?: Single.error(Exception("Related items processor not set")) }
            .subscribeBy(
                onError = {
                    view.findViewById<LinearLayout>(R.id.bookDetailsRelatedContainer).removeAllViews()
                    lastViewModel = null
                },
                onSuccess = {
                    // Skip rebuilding the views when the content has not changed
                    if (it == lastViewModel) return@subscribeBy
                    lastViewModel = it
                    populateViews(view, it)
                }
            ))
    }
}
