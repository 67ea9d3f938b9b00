/*
 * Logs each Status it receives at debug level. The shared INSTANCE lets every caller reuse one
 * object.
 */
package fi.hs.android.audioservice

import fi.hs.android.common.api.audio.Status

class StatusLogger : (Status) -> Unit {
    /**
     * This observer only logs the status.
     */
    override fun invoke(status: Status) {
        logger.debug { "AudioService status:  $status" }
    }

    companion object {
        @JvmField
        val INSTANCE = StatusLogger()
    }
}
