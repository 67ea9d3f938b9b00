/*
 * Parses a logging schema JSON response into a specification of named targets, named events and a
 * heartbeat schedule. parse reads the object under the schema type's root key and builds each
 * LogTarget and LogEventJSON, passing every parameter value through stripEventPrefixes. It then
 * derives the HeartBeatSpec from events.heartbeat.interval. Events refer to targets by the string
 * keys they are stored under, and LogEventJSON.toUrls looks them up by those keys.
 */
package fi.pridarel.player2.analytics.implementation.json

import fi.pridarel.player2.players.content.TAG

import fi.pridarel.core.base.utils.logging.DevLog
import fi.pridarel.core.gatling.data.MediaXml
import fi.pridarel.core.player.analytics.SchemaOverrideClient
import fi.pridarel.player2.analytics.domain.LogEvent
import fi.pridarel.player2.analytics.domain.LogTarget
import fi.pridarel.player2.analytics.domain.LoggerSpecification


import org.json.JSONObject

class JSONSpecification(override val targets: Map<String, LogTarget>, override val events: Map<String, LogEvent>, val heartBeatSpec: HeartBeatSpec) : LoggerSpecification {

    companion object {

        @Throws(org.json.JSONException::class)
        fun parse(jsonResponse: String, type: SchemaType, client: SchemaOverrideClient): JSONSpecification {
            // Required keys read with get* throw JSONException when missing or of the wrong type,
            // so one malformed target or event aborts the whole parse.
            val spec = JSONObject(jsonResponse).getJSONObject(type.rootObject)

            // Extract targets
            val targets = HashMap<String, LogTarget>()
            val targetsObj = spec.getJSONObject("targets")
            val targetKeys = targetsObj.keys()
            while (targetKeys.hasNext()) {
                val key = targetKeys.next()
                val target = targetsObj.getJSONObject(key)
                val logTargetType = target.getString("type")
                val logTargetBaseUrl = target.getString("base_url")

                val paramsObj = target.getJSONObject("params")
                val params = HashMap<String, String>()
                val paramKeys = paramsObj.keys()
                while (paramKeys.hasNext()) {
                    val paramKey = paramKeys.next()
                    val param = paramsObj.getString(paramKey)
                    // Target-level params apply to every event sent to this target; LogEventJSON
                    // merges event params over them.
                    params.put(paramKey, stripEventPrefixes(param))
                }

                val logTarget = LogTarget(logTargetType, logTargetBaseUrl, params)
                targets.put(key, logTarget)

                DevLog.d(TAG(this), "target: " + logTarget)
            }

            // Extract events
            val events = HashMap<String, LogEvent>()
            val eventsObj = spec.getJSONObject("events")
            val eventKeys = eventsObj.keys()
            while (eventKeys.hasNext()) {
                val key = eventKeys.next()
                // The heartbeat entry is also walked here as an ordinary event, so it too needs a
                // targets array and a params object.
                val event = eventsObj.getJSONObject(key)

                val targetsArray = event.getJSONArray("targets")
                val eventTargets = ArrayList<String>()
                // The range is empty for an empty array, leaving the event with no targets.
                for (i in 0..targetsArray.length() - 1) {
                    eventTargets.add(targetsArray.getString(i))
                }

                val paramsObj = event.getJSONObject("params")
                val eventSpecificParams = HashMap<String, Map<String, String>>()
                val eventTargetKeys = paramsObj.keys()
                while (eventTargetKeys.hasNext()) {
                    val targetKey = eventTargetKeys.next()
                    val targetParamsObj = paramsObj.getJSONObject(targetKey)
                    val params = HashMap<String, String>()

                    val paramKeys = targetParamsObj.keys()
                    while (paramKeys.hasNext()) {
                        val paramKey = paramKeys.next()
                        // Reading with get and toString lets numeric or boolean values through as
                        // their text form.
                        params.put(paramKey, stripEventPrefixes(targetParamsObj.get(paramKey).toString()))
                    }
                    eventSpecificParams.put(targetKey, params)
                }

                val logEvent = LogEventJSON(key, eventTargets, eventSpecificParams)
                events.put(key, logEvent)

                DevLog.d(TAG(this), "event: " + logEvent)
            }

            // Extract heartBeatSpec
            val intervals = spec.optJSONObject("events")
                    ?.optJSONObject("heartbeat")
                    ?.optJSONObject("interval")

            val initialIntervals =
                    if (intervals?.optJSONArray("initial_event_timestamps") == null) HeartBeatSpec.default.initialIntervals
                    else {
                        var previousStart = 0L
                        intervals.optJSONArray("initial_event_timestamps")?.let { initialIntervalArray ->
                            ArrayList<Long>().apply {
                                (0..initialIntervalArray.length() - 1).forEach { index ->
                                    val initialInterval = initialIntervalArray.getLong(index)
                                    // Timestamps become gaps from the previous one: [5, 10, 20]
                                    // gives [5, 5, 10]; the first gap is measured from 0.
                                    add(initialInterval - previousStart)
                                    previousStart = initialInterval
                                }
                            }
                        } ?: ArrayList<Long>()
                    }

            // optLong gives 0 for a missing key, so the default value applies only when the
            // interval object itself is absent.
            val defaultInterval = intervals?.optLong("default") ?: HeartBeatSpec.default.defaultInterval

            val overrideDefaults = HashMap<MediaXml.MediaType, Long>()
            intervals?.optJSONObject("overrides")?.let { overrides ->
                overrides.keys().forEach { key ->
                    val mediaTypeValueObject = overrides.getJSONObject(key)
                    // Override keys are matched against MediaType.xmlValue; keys with no matching
                    // type, or with no entry for this client's clientValue, are skipped.
                    val mediaType = MediaXml.MediaType.values().find { it.xmlValue == key }
                    if (mediaTypeValueObject.has(client.clientValue) && mediaType != null) {
                        overrideDefaults[mediaType] = mediaTypeValueObject.getLong(client.clientValue)
                    }
                }
            }

            val heartBeatSpec = HeartBeatSpec(initialIntervals, defaultInterval, overrideDefaults)

            return JSONSpecification(targets, events, heartBeatSpec)
        }
    }

}
