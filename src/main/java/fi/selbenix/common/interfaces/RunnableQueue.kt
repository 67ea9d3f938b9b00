package fi.selbenix.common.interfaces

/**
 * Runs posted work one item at a time on its own thread.
 */
interface RunnableQueue {
    fun post(runnable: Runnable)

    fun postDelayed(delayMillis: Long, runnable: Runnable)
}
