/*
 * Puts the service in the foreground under notification id 1 and sends a play-list analytics event
 * named after the current content.
 */
package fi.hs.android.audioservice

class AbstractPlayTaskStartForeground(
    val service: AudioService,
) : () -> Unit {
    override fun invoke() {
        service.startForeground(1, service.notificationHelper.createNotification())
        val name = service.statusService.content?.name ?: "Single article"
        service.analytics.sendEvent("audio", "play-list", name)
    }
}
