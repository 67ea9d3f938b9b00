/*
 * Puts the service in the foreground under notification id 1, reports the podcast URL to
 * analytics, then finishes the task.
 */
package fi.hs.android.audioservice

class PlayPodcastTaskStartForeground(
    val service: AudioService,
    val task: AudioService.PlayPodcastTask,
) : () -> Unit {
    override fun invoke() {
        service.startForeground(1, service.notificationHelper.createNotification())
        service.analytics.sendEvent("audio", "podcast", task.url)
        task.finish()
    }
}
