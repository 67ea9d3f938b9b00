/*
 * Keeps a random eight-hex-digit visit id and replaces it when the app returns to the foreground
 * after at least thirty minutes in the background. The foreground observable drives both steps:
 * going to the background stores the time, and coming back compares against it. close ends that
 * subscription.
 */
package fi.hs.android.analytics.personalization

import android.os.SystemClock
import com.fenravo.android.FenravoUtils
import com.fenravo.android.time.Timestamp
import com.fenravo.android.time.minutes
import fi.hs.android.common.api.InForegroundStateHolder
import java.io.Closeable
import kotlin.random.Random
import mu.KotlinLogging

class VisitId (
    inForegroundStateHolder: InForegroundStateHolder
) : Closeable {
    /**
     * Starts at construction, so a first foreground event more than thirty minutes after creation,
     * with no background event before it, also renews the id.
     */
    private var toBackground = Timestamp.RelativeTime(SystemClock.elapsedRealtime())
    var value = nextVisitId()
    private val sub = inForegroundStateHolder.inForegroundObservable.onChange {
        if (it) {
            // For example, backgrounded at minute 10 and foregrounded at minute 45 gives 35
            // elapsed and a new id, while returning at minute 35 keeps the old one.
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

internal val REPLACE_VISIT_ID_AFTER = 30.minutes
internal val visitIdLogger = KotlinLogging.logger { }

/** Random visit id as eight hex digits */
internal fun nextVisitId(): String = "%08x".format(Random.nextInt())
