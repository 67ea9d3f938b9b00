/*
 * Represents one parsed event and turns it into request URLs, one per listed target whose id is
 * known and whose type is "url". Unknown targets and other types yield nothing.
 */
package fi.pridarel.player2.analytics.implementation.json

import fi.pridarel.player2.analytics.domain.LogEvent
import fi.pridarel.player2.analytics.domain.LogTarget

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class LogEventJSON(name: String, val targets: List<String>, val eventSpecificParams: Map<String, Map<String, String>>) : LogEvent {

    override fun toString(): String = "targets=$targets, eventSpecificParams=$eventSpecificParams"

    override fun toUrls(pzMappings: Map<String, String>, targetMapTable: Map<String, LogTarget>): List<String> {
        return targets.map { targetId ->
            val target = targetMapTable[targetId]
            val currentEventTargetSpecificParams = eventSpecificParams[targetId] ?: HashMap<String, String>()
            if (target == null) null
            else {
                if (target.type == "url") {
                    val combinedParams = HashMap<String, String?>()
                    combinedParams.putAll(target.params)
                    // Event-specific values are put last, so they replace a target default with
                    // the same key.
                    combinedParams.putAll(currentEventTargetSpecificParams)

                    // Pairs are appended straight after baseUrl and each ends with "&", so baseUrl
                    // must carry its own separator and the result ends in "&"; pair order follows
                    // HashMap iteration.
                    val targetWithParams = StringBuilder(target.baseUrl)

                    combinedParams.keys.forEach { key ->
                        targetWithParams.
                                append(key).
                                append("=").
                                append(combinedParams[key]
                                        ?.replace("{", "")
                                        ?.replace("}", "")
                                        ?.takeIf { pzMappings.containsKey(it) }
                                        ?.let { keyMappingValue ->
                                            try {
                                                URLEncoder.encode(pzMappings[keyMappingValue], "UTF-8")
                                            }
                                            catch (ex: UnsupportedEncodingException) {
                                                throw RuntimeException(ex)
                                            }
                                        }
                                        ?: combinedParams[key]).
                                append("&")
                    }

                    targetWithParams.toString()
                }
                else null
            }
        }.filterNotNull()
    }
}
