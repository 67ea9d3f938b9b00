/*
 * Runs one of four jobs, chosen by classId, on one stored argument: it finishes an HLS wrapper's
 * preparation, runs a pausable scheduled task, resets a view flipper or asks a cast layer to seek
 * to live.
 */
package fi.selbenix.richiefetch

import android.widget.ViewFlipper
import com.google.android.exoplayer2.source.hls.HlsSampleStreamWrapper
import com.fenravo.android.PausableScheduledTask
import com.fenravo.android.time.Timestamp
import fi.pridarel.core.base.utils.GoogleCastException
import fi.pridarel.googlecast.casting.GoogleCastManager
import java.util.Objects

final /* synthetic */ class FetchTask0(
    private val classId: Int,
    private val arg0: Any
) : Runnable {
    override fun run() {
        when(classId) {
            1 -> {
                val wrapper: HlsSampleStreamWrapper = arg0 as HlsSampleStreamWrapper
                // The flag is set first so that maybeFinishPrepare sees the sample queues as
                // built.
                wrapper.sampleQueuesBuilt=true
                wrapper.maybeFinishPrepare()
            }
            2 -> {
                val task: PausableScheduledTask = arg0 as PausableScheduledTask
                // Throws if the task's logger is null; otherwise it records this run's time and
                // clears the pending future before start(false) and execute.
                Objects.requireNonNull(task.logger)
                task.lastExecution = Timestamp.AbsoluteTime.now()
                task.scheduledFuture = null
                task.start(false)
                task.execute()
            }
            3 -> {
                val flipper: ViewFlipper = arg0 as ViewFlipper

                flipper.displayedChild = 0
            }
            else -> {
                val manager : GoogleCastManager = arg0 as GoogleCastManager

                // Does nothing when there is no cast layer; a send failure is reported as a fatal
                // exception on the layer's stream rather than thrown.
                manager.googleCastLayer?.let {
                    try {
                        it.sendMessage(it.events.seekToLiveEvent())
                    } catch (e: java.lang.Exception) {
                        it.googleCastExceptions.onNext(
                            GoogleCastException(
                                "Exception while sendSeekToLive",
                                isFatal = true,
                                exception = e
                            )
                        )
                    }
                }
            }
        }
    }
}
