package fi.hs.android.audioservice

class AudioServiceStopTaskExecute1(
    val service: AudioService,
    val task: AudioService.StopTask,
) : () -> Unit {
    override fun invoke() {
        // Releases the player but leaves the foreground state and notification as they are.
        service.player.release()
        task.finish()
    }
}
