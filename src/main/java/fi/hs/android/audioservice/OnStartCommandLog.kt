/*
 * Produces, only when called, a log message naming the command carried by a start intent.
 */
package fi.hs.android.audioservice

import android.content.Intent

private class OnStartCommandLog(
    private val intent: Intent
) : () -> String {
    override fun invoke(): String {
        // The command extension on Intent comes from AudioService's companion, so with puts it in
        // scope.
        val cmd = with(AudioService) { intent.command }
        return "onStartCommand: $cmd"
    }
}
