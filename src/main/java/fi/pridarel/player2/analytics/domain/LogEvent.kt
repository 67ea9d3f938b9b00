package fi.pridarel.player2.analytics.domain

/**
 * One event of a logger specification: builds the request urls for the targets it lists.
 */
interface LogEvent {
    fun toUrls(pzMappings: Map<String, String>, targetMapTable: Map<String, LogTarget>): List<String>
}
