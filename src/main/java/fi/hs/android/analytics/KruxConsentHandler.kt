/*
 * Forwards consent changes to Krux as a consent request scheduled on the UI thread, but only while
 * the app is in the foreground. The shared firstCall flag makes the first request wait
 * MAGIC_WAITING_TIME_FOR_KRUX, and every later one runs without delay.
 */
package fi.hs.android.analytics

import com.fenravo.android.runInUi
import com.fenravo.android.time.milliseconds

import fi.fenravo.kit.sanomakit_analytics_krux.Krux

import kotlin.jvm.internal.Ref
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

/**
 * Setup Krux consent and device recognition
 *
 * @see KruxConsentRequest
 */
class KruxConsentHandler(
    private val firstCall: Ref.BooleanRef,
    private val krux: Krux,
) : (ConsentValue) -> Unit {
    override fun invoke(value: ConsentValue) = with(value) {
        with(logger) {
            debug { "Krux consent changed, odcConsent: $odcConsent, firstCall: ${firstCall.element}" }
            if (inForeground) {
                // Only the first request waits for Krux
                runInUi(
                    if (firstCall.element) MAGIC_WAITING_TIME_FOR_KRUX else 0.milliseconds,
                    KruxConsentRequest(krux, odcConsent, advertisingId, loggedIn, spadEnabled)
                )
                // Cleared only after a foreground request is scheduled, so background changes keep
                // the initial delay pending.
                firstCall.element = false
            }
        }
    }
}
