/*
 * Holds one analytics target: its type, base URL and default parameters, with a readable form for
 * debug logs.
 */
package fi.pridarel.player2.analytics.domain

class LogTarget(
        val type: String,
        val baseUrl: String,
        val params: Map<String, String>) {

    override fun toString(): String {
        return "type=$type, baseUrl=$baseUrl, eventSpecificParams=$params"
    }

}
