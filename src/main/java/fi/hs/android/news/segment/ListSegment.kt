/*
 * Shows a feed from the database as a list segment that loads pages of 50 items on demand.
 * feedsObservable holds one database query per loaded page. The main observable joins the teasers
 * of all pages, limits them to maxSizeObservable, and derives a footer state from the last page's
 * result. When the last page reports a next value and the limit is not yet reached, it appends
 * another page query, which makes the observable emit again. Subclasses supply the header,
 * divider, item and footer delegates that update adds in order.
 */
package fi.hs.android.news.segment

import com.fenravo.android.isNotNull
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.db.observable
import fi.hs.android.common.api.model.ListBase
import fi.hs.android.common.api.model.Teaser
import fi.hs.android.database.Database
import fi.hs.android.recyclerviewsegment.Segment
import fi.hs.android.recyclerviewsegment.Visibility
import info.ljungqvist.yaol.join
import info.ljungqvist.yaol.mutableObservable
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Shared by every ListSegment in the process, so each instance gets a different id for its header
 * and footer delegates.
 */
private var idCounter = 0

abstract class ListSegment(db: Database, base: ListBase) : Segment<ListSegment.Data?>() {
	data class Data(val teasers: List<Teaser>, val footerState: FooterState)
	private sealed class LastState {
		object Loading: LastState()
		data class HasNext(val next: Int): LastState()
		object Done : LastState()
	}

	enum class FooterState {
		NONE, MORE_AVAILABLE, LOADING
	}

	/**
	 * Teasers beyond this count are cut off, and the footer shows MORE_AVAILABLE instead of
	 * loading more.
	 */
	protected val maxSizeObservable = base.count.let { mutableObservable(it, it) }
	/**
	 * Starts with a single page from offset 0, holding 50 items; later pages are only ever
	 * appended.
	 */
	protected val feedsObservable = listOf(db.getFeed(base.url, 0, 50)).let {
		mutableObservable(it, it)
	}
	private var feeds by feedsObservable

	final override val observable = feedsObservable.flatMap { dbObservables ->
		dbObservables.map { it.observable() }.join {
			// Collect the teasers of all loaded feed pages
			val teasers = it.flatMap { feed -> feed?.items ?: emptyList() }
				.filterIsInstance<Teaser>()
				.ifEmpty { null }
			// Only the last page decides the footer, because each earlier page's next value has
			// already been used to append the page after it.
			val result = dbObservables.last().value
			val last = when (result) {
				is DbResult.Failure.NotReady -> LastState.Loading
				is DbResult.Success -> result.value.next?.let {
					LastState.HasNext(it.toInt())
				} ?: LastState.Done
				else -> LastState.Done
			}
			teasers to last
		}
	}.join(maxSizeObservable) { (teasers, last), maxSize ->
		when {
			// With no teasers at all the data is null, so visibility hides the whole segment.
			teasers == null -> null
			// For example, with maxSize 10 and 50 teasers loaded, the first 10 are shown and no
			// further page is requested.
			teasers.size > maxSize -> Data(teasers.take(maxSize), FooterState.MORE_AVAILABLE)
			else -> when (last) {
				LastState.Done -> Data(teasers, FooterState.NONE)
				LastState.Loading -> Data(teasers, FooterState.LOADING)
				is LastState.HasNext -> {
					// Request the next page while the loading footer is shown
					val pages = feeds.size
					// Runs in a coroutine, so this block returns the LOADING data at once instead
					// of waiting.
					GlobalScope.launch {
						// Appending a page starting at the reported next value changes
						// feedsObservable, so flatMap rejoins all pages and this block runs again
						// with the larger list. A request made before that append lands then finds
						// more pages than it saw and appends nothing.
						synchronized(feedsObservable) {
							if (feeds.size == pages) feeds = feeds + db.getFeed(base.url, last.next, 50)
						}
					}
					Data(teasers, FooterState.LOADING)
				}
			}
		}
	}

	val id = idCounter++

	override val visibility = Visibility.create(observable.map { it.isNotNull() })

	/**
	 * Null data adds nothing; otherwise the header comes first, then a divider and an item for
	 * each teaser, and the footer comes last.
	 */
	override val update: (SegmentTransaction, Data?)-> Unit = { t, data ->
		data?.apply {
			addHeaderDelegate(t, id)
			teasers.forEachIndexed { index, teaser ->
				addListItemDividerDelegate(t, index)
				addListItemDelegate(t, index, teasers, teaser)
			}
			addFooterDelegate(t, id, footerState)
		}
	}

	abstract fun addHeaderDelegate(transaction: SegmentTransaction, id: Int)

	abstract fun addListItemDividerDelegate(transaction: SegmentTransaction, index: Int)

	abstract fun addListItemDelegate(
		transaction: SegmentTransaction,
		index: Int,
		teasers: List<Teaser>,
		teaser: Teaser
	)

	abstract fun addFooterDelegate(transaction: SegmentTransaction, id: Int, footerState: FooterState)
}
