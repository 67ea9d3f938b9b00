package fi.hs.android.analytics.personalization

import android.os.SystemClock
import com.fenravo.android.FenravoUtils
import com.fenravo.android.time.Timestamp
import fi.hs.android.common.api.InForegroundStateHolder
import java.io.Closeable

class VisitId (
    inForegroundStateHolder: InForegroundStateHolder
) : Closeable {
    /**
     * Starts at construction, so the first return to foreground is also measured from creation.
     */
    private var toBackground = Timestamp.RelativeTime(SystemClock.elapsedRealtime())
    var value = nextVisitId()
    private val sub = inForegroundStateHolder.inForegroundObservable.onChange {
        if (it) {
            // Only a background gap of 30 minutes renews the visit; shorter gaps keep the current
            // id.
            if (toBackground.hasElapsed(REPLACE_VISIT_ID_AFTER)) {
                value = nextVisitId()
                visitIdLogger.debug { "resetting visitId to $value" }
            }
        } else {
            toBackground = Timestamp.RelativeTime(SystemClock.elapsedRealtime())
        }
    }
    override fun close() {
        FenravoUtils.close(sub)
    }
}
