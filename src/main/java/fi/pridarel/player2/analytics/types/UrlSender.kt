package fi.pridarel.player2.analytics.types

import fi.pridarel.player2.players.content.TAG
import fi.pridarel.core.base.utils.logging.DevLog
import fi.pridarel.core.player.PridarelEnv
import fi.pridarel.player2.analytics.domain.LoggerSpecification

/**
 * Use loaded .ini parameters to create proper urls to send analytics.
 */
class UrlSender(
    private val env: PridarelEnv,
    private val loggerIniSpecification : LoggerSpecification,
    private val targetIniSpecification : LoggerSpecification,
    private val passthroughVariables : Map<String, String>
) : TypeSender {

    override fun sendLogEvent(
        type: LogEventType,
        params: Map<String, String>,
        extraVariables: Map<String, String>
    ) {
        DevLog.d(TAG(this), "sendLogEvent ${type.eventName}")
        var targetEvent = targetIniSpecification.events.get(type.eventName)
        var loggerEvent = loggerIniSpecification.events.get(type.eventName)
        // Copy of passthroughVariables with params layered on top, so a params value wins on a
        // duplicate key.
        var passthroughAndCustomAndExtraVars = HashMap<String, String>(passthroughVariables)
        passthroughAndCustomAndExtraVars.putAll(params)
        var urls = mutableListOf<String>()

        // SPAD can be given only when present and allowed
        val spadAllowed = env.options.run { !isTV && consentSPAD }
        // Target events need SPAD consent and a non-TV device, so TV never sends them.
        if (targetEvent != null && spadAllowed) {
            // Make sure that don't allow send google analytics event when no SPPD
            // TODO: It's this best way to do this?
            val targetsFixedIfNeeded = if (env.options.run { consentSPPD || isTV }) {
                targetIniSpecification.targets
            } else {
                // Filter away google analytics target, if GA not allowed to send
                targetIniSpecification.targets.filterKeys { it != "ga" }
            }
            urls.addAll(
                targetEvent.toUrls(
                    passthroughAndCustomAndExtraVars, targetsFixedIfNeeded
                )
            ) // TODO: is that OK, to allow both ?
        }
        // Logger events ignore SPAD consent; only the "ga" target is dropped without SPPD consent,
        // and TV always keeps it.
        if (loggerEvent != null) {
            // Make sure that don't allow send google analytics event when no SPPD
            val targetsFixedIfNeeded = if (env.options.run { consentSPPD || isTV }) {
                loggerIniSpecification.targets
            } else {
                // Filter away google analytics target, if GA not allowed to send
                loggerIniSpecification.targets.filterKeys { it != "ga" }
            }
            urls.addAll(
                loggerEvent.toUrls(
                    passthroughAndCustomAndExtraVars, targetsFixedIfNeeded
                )
            )
        }

        DevLog.v(TAG(this), "urls: $urls")

        // Also reached when a target event exists but SPAD blocked it, so this error covers that
        // case too.
        if (urls.isNotEmpty()) {
            // Fire a request per non-blank url and keep its disposable in the env
            for (url in urls) {
                // Blank urls get no request.
                if (url.isBlank()) {
                    continue
                }
                // Each disposable is added to env's list; this sender never disposes it.
                env.onGoingAnalyticsRequestDisposables.add(
                    env.analyticsApi.makeAnalyticsRequest(url)
                        .subscribe(
                            { DevLog.v(TAG(env), "analytics request sent: $url") },
                            { error -> DevLog.e(TAG(env), "analytics request failed: $url, $error") }
                        )
                )
            }
        } else {
            DevLog.e(TAG(this), "Error, no logger event '${type.eventName}' found")
        }
    }
}
