package fi.hs.android.mediagallery

import android.widget.ViewFlipper
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture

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
