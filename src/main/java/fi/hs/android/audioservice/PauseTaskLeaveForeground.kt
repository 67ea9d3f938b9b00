/*
 * Leaves the foreground but keeps the notification, then finishes the pause task.
 */
package fi.hs.android.audioservice

class PauseTaskLeaveForeground(
    val service: AudioService,
    val task: AudioService.PauseTask,
) : () -> Unit {
    override fun invoke() {
        service.stopForeground(false)
        task.finish()
    }
}
