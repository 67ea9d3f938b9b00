/*
 * Schedules and cancels delayed UploadPositions commands as reducer-store effects, spacing each
 * upload after the previous one.
 */
package fi.selbenix.booklibraryui.position

import android.os.Handler
import fi.selbenix.common.reducerstore.Effect
import fi.selbenix.common.utils.postAtTime

internal class PositionSyncDelay {
    private val handler = Handler()

    fun deschedule(): Effect<PositionSyncCommand> {
        return Effect {
            handler.removeCallbacksAndMessages(this)
        }
    }

    fun scheduleUploadPositions(
        previous: Long?,
        clock: () -> Long
    ): Effect<PositionSyncCommand> {
        return Effect { callback ->
            val now = clock()
            val next = if (previous != null) {
                // Example: previous = 100000 gives next = 100000 + 30 × 1000 = 130000; with no
                // previous upload the command is posted for the current clock value.
                previous + UPLOAD_DELAY * 1000
            } else {
                now
            }
            // Cancelling with the same token first means a new schedule replaces one still pending
            // under that token.
            handler.removeCallbacksAndMessages(this)
            handler.postAtTime(next, this) {
                callback(UploadPositions)
            }
        }
    }

    companion object {
        private const val UPLOAD_DELAY = 30L // seconds
    }
}
