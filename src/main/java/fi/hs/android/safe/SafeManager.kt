/*
 * Defines a shared ten-second refresh margin and a helper that sends a login analytics event only
 * when the login channel is known.
 */
package fi.hs.android.safe

import com.fenravo.android.time.Duration
import com.fenravo.android.time.seconds
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.auth.LoginChannel
import mu.KotlinLogging

val REFRESH_MARGIN: Duration = 10.seconds

private val logger = KotlinLogging.logger {}

fun sendLoginAnalyticsEvent(
    analytics: Analytics,
    action: String,
    channel: LoginChannel,
) {
    // UNKNOWN has no channel key to report, so no event is sent for it.
    if (channel != LoginChannel.UNKNOWN) {
        analytics.sendEvent("login", action, channel.key)
    }
}
