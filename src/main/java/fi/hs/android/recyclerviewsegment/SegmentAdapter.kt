/*
 * Adapts a root Segment's flat list of delegate/value pairs to RecyclerView. Positions map onto
 * content modulo its size, so in infinite mode the adapter reports Integer.MAX_VALUE items and
 * cycles through the content. View types are delegate ids looked up in types to create holders,
 * and each holder is wrapped with its delegate so later lifecycle callbacks reach the same
 * delegate. Recycler attach and detach events are forwarded to the segment tree and to registered
 * listeners.
 */
package fi.hs.android.recyclerviewsegment

import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.fenravo.android.isNonNull
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.mutableObservable

//----------------------------------------------------------------------------------------------------------------------
// SegmentAdapter


/**
 * A RecyclerView Adapter backed by a single [Segment].
 * Fully "Observable driven": its content is an observable list of delegates and values.
 */
@Suppress("CanBeParameter")
class SegmentAdapter(val segment: Segment<*>, component: DataBindingComponent?, val infinite: Boolean)
		: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	init { setHasStableIds(true) }

	val contentObservable: MutableObservable<List<DelegateAndValue<*, *>>> = mutableObservable(emptyList())
	internal var content by contentObservable
	val itemCountObservable: Observable<Int> = contentObservable.map { it.size }
	val count by itemCountObservable
	var types: Map<Int, Delegate<*, *>> = emptyMap()
	/**
	 * Falls back to the default binding component set in DataBindingUtil when none is given.
	 */
	private val component = component ?: DataBindingUtil.getDefaultComponent()

	/**
	 * Returns null for empty content or a negative index; other indexes wrap modulo the content
	 * size.
	 */
	fun contentAt(index: Int)
		= content.takeIf { it.isNotEmpty() }?.let { it.getOrNull(index % it.size) }

	var listeners: Set<Listener> = emptySet()

	// Override RecyclerView.Adapter

	override fun getItemCount() = if (infinite && count > 0) Integer.MAX_VALUE else count
	/**
	 * Packs the delegate id into the upper 32 bits and the value's hash into the lower ones.
	 * Masking stops a negative hash from sign-extending over the id, e.g. id 3 and hash -1 give
	 * 0x3FFFFFFFF.
	 */
	override fun getItemId(position: Int): Long {
		val value = content[position % count]
		return (value.delegate.delegateId.toLong() shl 32) or (value.value.hashCode().toLong() and 0xFFFFFFFF)
	}
	override fun getItemViewType(position: Int) = content[position % count].delegate.delegateId

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		// types must hold an entry for every delegate id that appears in content.
		val type = types[viewType]
		type.isNonNull()
		@Suppress("unchecked_cast")
		val delegate = type as Delegate<Any?, SegmentAdapterViewHolder>
		val viewHolder = delegate.createViewHolder(parent, component)
		delegate.initView(parent, viewHolder)

		// Wrapping keeps the delegate with its holder, so the window and recycle callbacks below
		// need no position lookup.
		return InternalViewHolder(delegate, viewHolder)
	}
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		@Suppress("unchecked_cast")
		holder as InternalViewHolder<Any?, SegmentAdapterViewHolder>
		@Suppress("unchecked_cast")
		val value = content[position % count] as DelegateAndValue<Any?, SegmentAdapterViewHolder>
		value.delegate.onBind(holder.viewHolder, value.value)
	}

	override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
		super.onAttachedToRecyclerView(recyclerView)
		// The root segment passes the RecyclerView down to all of its sub-segments.
		segment.onAttachedToRecyclerView(recyclerView)
		listeners.forEach { it.onAttachedToRecyclerView(recyclerView) }
	}

	override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
		super.onDetachedFromRecyclerView(recyclerView)
		segment.onDetachedFromRecyclerView(recyclerView)
		listeners.forEach { it.onDetachedFromRecyclerView(recyclerView) }
	}

	override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
		@Suppress("unchecked_cast")
		holder as InternalViewHolder<Any?, SegmentAdapterViewHolder>
		super.onViewAttachedToWindow(holder)
		holder.delegate.onViewAttachedToWindow(holder.viewHolder)
		listeners.forEach { it.onViewAttachedToWindow(holder) }
	}

	override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
		@Suppress("unchecked_cast")
		holder as InternalViewHolder<Any?, SegmentAdapterViewHolder>
		super.onViewDetachedFromWindow(holder)
		holder.delegate.onViewDetachedFromWindow(holder.viewHolder)
		listeners.forEach { it.onViewDetachedFromWindow(holder) }
	}

	override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
		@Suppress("unchecked_cast")
		holder as InternalViewHolder<Any?, SegmentAdapterViewHolder>
		super.onViewRecycled(holder)
		holder.delegate.onViewRecycled(holder.viewHolder)
		listeners.forEach { it.onViewRecycled(holder) }
	}

	// Listeners

	@Suppress("unused")
	interface Listener {
		fun onAttachedToRecyclerView(recyclerView: RecyclerView) {}
		fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {}

		fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {}
		fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {}
		fun onViewRecycled(holder: RecyclerView.ViewHolder) {}
	}
}
