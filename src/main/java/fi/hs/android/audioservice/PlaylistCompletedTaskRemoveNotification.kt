/*
 * Leaves the foreground and removes its notification, also cancels notification id 1, then
 * finishes the completed-playlist task.
 */
package fi.hs.android.audioservice

class PlaylistCompletedTaskRemoveNotification(
    val service: AudioService,
    val task: AudioService.PlaylistCompletedTask,
) : () -> Unit {
    override fun invoke() {
        service.stopForeground(true)
        service.notificationManager.cancel(1)
        task.finish()
    }
}
