/*
 * Builds a tree of segments, each owning a contiguous run of rows in one SegmentAdapter. Attaching
 * a segment subscribes to its observable. Each emission removes the segment's old rows (its own
 * plus all sub-segments'), runs update against a SegmentTransaction to insert fresh rows and
 * record child segments, then attaches each child. Each child gets an index getter offset by the
 * sizes of earlier siblings, so children insert their rows after the parent's, and positions are
 * recomputed whenever they are read. Detaching, or clearing the ViewModel, tears the tree down
 * from the top.
 */
package fi.hs.android.recyclerviewsegment

import android.annotation.SuppressLint
import android.app.Activity
import androidx.databinding.DataBindingComponent
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.fenravo.android.FenravoUtils
import com.fenravo.android.extensions.activity
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.Subscription
import info.ljungqvist.yaol.android.runAndOnChangeOnMain

//----------------------------------------------------------------------------------------------------------------------
// Segment


/**
 * Abstract base class for a segment anywhere in a RecyclerView's adapter.
 */
@Suppress("unused", "MemberVisibilityCanBePrivate")
abstract class Segment<T> : ViewModel() {
	// Setup methods

	private var subscription: Subscription? = null
	abstract val observable: Observable<T>
	abstract val update: (SegmentTransaction, T) -> Unit

	/** Override this to perform work on [attach] with access to the new Adapter instance before Segments are attached. */
	open fun onAttach(adapter: SegmentAdapter, indexGetter: () -> Int) {}

	/** Override this to perform work at the end of [detach] with access to the old Adapter instance. */
	open fun onDetach(adapter: SegmentAdapter) {}

	open val visibility: Visibility = Visibility.create(true)

	var adapter: SegmentAdapter? = null
	@field:[SuppressLint("StaticFieldLeak")] var recyclerView: RecyclerView? = null
	var subSegments: List<SubSegment> = emptyList()
	var internalSize: Int = 0


	// Public methods

	fun adapter(component: DataBindingComponent? = null, infinite: Boolean = false)
		= adapter ?: SegmentAdapter(this, component, infinite).also { attach(it) { 0 } }

	/**
	 * Closes any earlier subscription first, so re-attaching never leaves two subscriptions
	 * writing rows into the adapter.
	 */
	fun attach(adapter: SegmentAdapter, indexGetter: () -> Int) {
		onAttach(adapter, indexGetter)
		FenravoUtils.close(subscription)
		this.adapter = adapter
		subscription = observable.runAndOnChangeOnMain(false) { data ->
			val currentAdapter = this.adapter
			if (currentAdapter != null) {
				val index = indexGetter()
				// Read before the sub-segments are cleared, because size includes their rows;
				// reading it afterwards would leave their rows behind in the adapter.
				val oldCount = size

				subSegments.forEach { it.segment.detach(false) }
				subSegments = emptyList()

				// Replace this segment's old rows with the freshly built ones, then refresh the adapter
				val adapterTransaction = SegmentAdapterTransaction(currentAdapter) {
					removeRange(index, oldCount)

					val transaction = SegmentTransaction(index, this)
					update.invoke(transaction, data)
					internalSize = transaction.added
					subSegments = transaction.addedSegments
				}
				adapterTransaction.body.invoke(adapterTransaction)
				adapterTransaction.adapter.notifyDataSetChanged()

				var previous: List<Segment<*>> = emptyList()
				subSegments.forEach {
					val segmentIndex = it.index
					val prevs = previous
					// A child's position is the parent's start plus the rows of earlier siblings
					// plus its offset among the parent's own rows. For example, a parent at 10
					// with a size-3 sibling before a child at local index 5 gives 18.
					it.segment.attach(currentAdapter) { indexGetter() + prevs.sumBy { it.size } + segmentIndex }
					previous += it.segment
				}

				// Children created by this emission did not exist when the RecyclerView was
				// attached, so they are told about it here.
				recyclerView?.let(this::onAttachedToRecyclerView)
			}
		}
	}

	fun detach(cleared: Boolean) {
		recyclerView?.let(this::onDetachedFromRecyclerView)
		adapter?.let { adapter ->
			subSegments.forEach { it.segment.detach(false) }
			subSegments = emptyList()

			this.adapter = null
			internalSize = 0

			FenravoUtils.close(subscription)
			subscription = null

			onDetach(adapter)
		}
	}

	// OverrideMe
	open fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
		this.recyclerView = recyclerView
		subSegments.forEach { it.segment.onAttachedToRecyclerView(recyclerView) }
	}

	// OverrideMe
	open fun onDetachedFromRecyclerView(view: RecyclerView) {
		this.subSegments.forEach { it.segment.onDetachedFromRecyclerView(view) }
		this.recyclerView = null
	}

	fun getActivity(): Activity? = recyclerView?.activity

	override fun onCleared() {
		detach(true)
	}

	/**
	 * Counts rows recursively: own rows plus every sub-segment's full size.
	 */
	val size: Int
		get() = internalSize + subSegments.sumBy { it.segment.size }

	class SegmentTransaction(val topIndex: Int, val parent: SegmentAdapterTransaction) {
		var added = 0
		var addedSegments: List<SubSegment> = emptyList()

		fun <T : Any, VH : SegmentAdapterViewHolder> add(delegate: Delegate<T, VH>, data: T, index: Int? = added) {
			val intValue = index ?: added
			parent.addAll(delegate, listOf(data), intValue + topIndex)
			added += 1

			changeAt(intValue, 1)
		}

		fun <T, VH : SegmentAdapterViewHolder> addAll(delegate: Delegate<T, VH>, list: List<T>, index: Int? = added) {
			val intValue = index ?: added
			parent.addAll(delegate, list, intValue + topIndex)
			added += list.size

			changeAt(intValue, list.size)
		}

		fun addSegment(segment: Segment<*>, index: Int? = added) {
			val intValue = index ?: added

			// Relies on addedSegments being sorted by index; a new segment goes after existing
			// ones at the same index, which keeps the list sorted and ties in insertion order.
			val kept = addedSegments.filter { it.index <= intValue }
			val rest = addedSegments.drop(kept.size)
			addedSegments = kept + SubSegment(intValue, segment) + rest
		}

		fun changeAt(index: Int, size: Int) {
			// Only segments strictly after index shift, so a segment placed exactly at index stays
			// before newly inserted rows; inserting 2 rows at 3 moves a segment at 5 to 7 but
			// leaves one at 3.
			val moved = addedSegments.asSequence().filter { index < it.index }
			addedSegments = (addedSegments - moved) + moved.map { SubSegment(it.index + size, it.segment) }
		}
	}

	data class SubSegment(val index: Int, val segment: Segment<*>)
}
