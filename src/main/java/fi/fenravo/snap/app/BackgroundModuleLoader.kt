/*
 * Runs each SnapModule's executeInBackground against the application's Koin container, in list
 * order. Both branches run the same loop, but one wraps it in an elapsedRealtime measurement that
 * is logged as a timed task.
 */
package fi.fenravo.snap.app

import android.os.SystemClock
import com.fenravo.android.extensions.logi
import com.fenravo.android.koin.SnapModule
import com.fenravo.android.time.Timestamp
import org.koin.android.ext.android.getKoin

class BackgroundModuleLoader(
    private val allModules: List<SnapModule>,
    private val application: SnapApplication,
) {

    fun loadInBackground() {
        // The run is only timed when info logging is enabled
        if (logger.isInfoEnabled) {
            // Elapsed realtime is monotonic, so wall-clock changes do not skew the logged
            // duration.
            val start = Timestamp.RelativeTime(SystemClock.elapsedRealtime())
            allModules.forEach {
                it.executeInBackground(application.getKoin())
            }
            Unit.logi(logger) { "Timed task [Load modules in background] took ${start.elapsedMs}ms" }
        } else {
            allModules.forEach {
                it.executeInBackground(application.getKoin())
            }
        }
    }
}
