/*
 * Seeks the service's player to the task's position, then finishes the task.
 */
package fi.hs.android.audioservice

class SeekTaskSeekPlayer(
    val service: AudioService,
    val task: AudioService.SeekTask,
) : () -> Unit {
    override fun invoke() {
        service.player.seek(task.position)
        task.finish()
    }
}
