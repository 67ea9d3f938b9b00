/*
 * Handles a play task's database result. A non-empty playlist is stored and played from the task's
 * article, or from the first item when the task has none, and the foreground start is posted to
 * the UI thread. An empty playlist resets the status to COMPLETED. A failure sets ERROR and sends
 * an analytics event.
 */
package fi.hs.android.audioservice

import com.fenravo.android.runInUi
import fi.hs.android.common.api.audio.Status
import fi.hs.android.common.api.db.DbResult

class AbstractPlayTaskOnFetched<T>(
    val task: AudioService.AbstractPlayTask<T>,
    val service: AudioService,
) : (DbResult<T>) -> Unit {
    override fun invoke(result: DbResult<T>) {
        if (result is DbResult.Success) {
            val playlist = task.getPlaylist(result.value)
            if (playlist.isNotEmpty()) {
                service.statusService.playlist = playlist
                val articleId = task.articleId
                if (articleId != null) {
                    service.play(articleId)
                } else {
                    service.playFirst()
                }
                runInUi(AbstractPlayTaskStartForeground(service))
            } else {
                service.resetStatus(Status.COMPLETED, task.getTtsContent())
            }
        } else if (result is DbResult.Failure) {
            service.statusService.status = Status.ERROR
            service.analytics.sendEvent("audio", "play-list", "fail")
        }
        // Posted after every branch, so the started signal and task.finish() happen whatever the
        // result.
        runInUi(AbstractPlayTaskSignalStarted(task, service))
    }
}
