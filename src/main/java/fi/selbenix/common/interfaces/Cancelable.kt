package fi.selbenix.common.interfaces

/**
 * An operation that can be stopped before it completes.
 */
interface Cancelable {
    fun cancel()

    val isCanceled: Boolean
}
