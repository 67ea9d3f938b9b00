package fi.hs.android.mediagallery

import android.widget.ViewFlipper
import com.fenravo.android.time.seconds
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture

/**
 * How long the caption stays shown after a tap before it hides again.
 */
val CAPTION_HIDE_DELAY = 3.seconds

class MediaGalleryCaptionHandler(val viewFlipper: ViewFlipper) {

    val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    var future: ScheduledFuture<*>? = null

    fun hide() {
        // Stops a pending scheduled task without interrupting one already running; clearing the
        // field makes repeated calls harmless.
        future?.cancel(false)
        future = null
        // Child 0 is the visible caption; switch away from it on the UI thread
        if (viewFlipper.displayedChild == 0) {
            viewFlipper.post { viewFlipper.showNext() }
        }
    }
}
