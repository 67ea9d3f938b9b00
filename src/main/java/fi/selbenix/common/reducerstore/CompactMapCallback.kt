package fi.selbenix.common.reducerstore

// Forwards the mapped value only when the mapping yields non-null.
internal class CompactMapCallback<A, B>(
    private val f: (A) -> B?,
    private val callback: (B) -> Unit
) : (A) -> Unit {
    /**
     * A null result is dropped, so the callback is not called for it.
     */
    override fun invoke(value: A) {
        f(value)?.run(callback)
    }
}
