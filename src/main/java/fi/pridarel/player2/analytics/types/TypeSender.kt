package fi.pridarel.player2.analytics.types

/**
 * Sends one log event with its variables.
 */
interface TypeSender {
    fun sendLogEvent(type: LogEventType, params: Map<String, String>, extraVariables: Map<String, String>)
}
