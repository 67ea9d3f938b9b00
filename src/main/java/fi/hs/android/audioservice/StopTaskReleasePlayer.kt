/*
 * Releases the service's player, then finishes the stop task.
 */
package fi.hs.android.audioservice

class StopTaskReleasePlayer(
    val service: AudioService,
    val task: AudioService.StopTask,
) : () -> Unit {
    override fun invoke() {
        service.player.release()
        task.finish()
    }
}
