/*
 * Runs on the UI thread once a play task's fetch is handled: fires the optional pending intent and
 * local broadcast, then finishes the task.
 */
package fi.hs.android.audioservice

import android.content.Intent

class AbstractPlayTaskSignalStarted(
    val task: AudioService.AbstractPlayTask<*>,
    val service: AudioService,
) : () -> Unit {
    override fun invoke() {
        task.onPlaybackStartedPendingIntent?.send()
        val action = task.onPlaybackStartedBroadcastAction
        if (action != null) {
            service.localBroadcastManager.sendBroadcast(Intent(action))
        }
        task.finish()
    }
}
