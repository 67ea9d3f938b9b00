package fi.selbenix.common

import java.util.concurrent.Executors

/**
 * Runs one-off tasks off the calling thread.
 */
object AsyncTaskRunner {
    private val executor = Executors.newCachedThreadPool()

    fun execute(task: () -> Unit) {
        executor.execute(task)
    }
}
