package fi.hs.android.audioservice

import java.util.concurrent.CountDownLatch

/**
 * Task whose [run] blocks until the asynchronous work started in [execute] calls [finish].
 */
abstract class AsyncTask : Task() {

    lateinit var latch : CountDownLatch

    fun finish() {
        latch.countDown()
    }

    final override fun run() {
        // A new latch is created for every run, so finish() has nothing to release until run() has
        // assigned it.
        latch = CountDownLatch(1)
        try {
            logger.info { "Start async execution of $this" }
            execute()
        } catch (e: Throwable) {
            logger.catching(e)
            // a failed execution will not call finish() by itself, so release the latch here
            finish()
        } finally {
            logger.info { "Finished async execution of $this" }
            // blocks until finish() has been called
            latch.await()
        }
    }
}
