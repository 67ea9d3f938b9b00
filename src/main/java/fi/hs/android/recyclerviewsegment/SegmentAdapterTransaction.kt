/*
 * Edits a SegmentAdapter's content by building a new list and reassigning it, and registers
 * delegates in the adapter's types map.
 */
package fi.hs.android.recyclerviewsegment

class SegmentAdapterTransaction(
  val adapter: SegmentAdapter,
  val body: SegmentAdapterTransaction.() -> Unit
) {

    /**
     * Inserts at modelIndex, or appends when it is null; e.g. content [a,b,c], index 1, list [x]
     * gives [a,x,b,c]. An id already in types keeps its first delegate.
     */
    fun <U> addAll(delegate: Delegate<U, *>, list: List<U>, modelIndex: Int? = null) {
        val insertIndex = (modelIndex ?: adapter.content.size)
        val head = adapter.content.take(insertIndex)
        val tail = adapter.content.drop(insertIndex)
        val new = head + list.map { DelegateAndValue(delegate, it) } + tail
        adapter.content = new
        if (!adapter.types.containsKey(delegate.delegateId)) adapter.types += (delegate.delegateId to delegate)
    }

    /**
     * Null length removes from index to the end; zero or negative length leaves content unchanged.
     */
    fun removeRange(index: Int, length: Int? = null) {
        val removeLength = length ?: (adapter.content.size - index)
        if (removeLength > 0) adapter.content = adapter.content.take(index) + adapter.content.drop(index + removeLength)
    }
}
