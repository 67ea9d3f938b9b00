package fi.hs.android.audioservice

import mu.KotlinLogging

/**
 * Top-level logger of this package; the empty lambda makes its name come from this file.
 */
val logger = KotlinLogging.logger {}

abstract class Task: Runnable {

    abstract fun execute()

    /**
     * Errors are logged and swallowed, so the caller never sees a failure.
     */
    override fun run() {
        logger.debug { "Executing $this" }
        try {
            execute()
        } catch (t: Throwable) {
            logger.error(t) { "Error executing $this" }
        }
    }
}
