/*
 * Puts the service in the foreground under notification id 1, then finishes the play task.
 */
package fi.hs.android.audioservice

class PlayTaskStartForeground(
    val service: AudioService,
    val task: AudioService.PlayTask,
) : () -> Unit {
    override fun invoke() {
        service.startForeground(1, service.notificationHelper.createNotification())
        task.finish()
    }
}
