package fi.selbenix.common.analytics.http

/**
 * Lets Mustache iterate a list whose items are each wrapped for JSON output.
 */
internal class AnalyticsJsonWrapperArray(private val items: Iterable<*>) : Iterable<Any?> {
    override fun iterator(): Iterator<Any?> = items.map { item ->
        when (item) {
            null -> null
            is Iterable<*> -> AnalyticsJsonWrapperArray(item)
            else -> AnalyticsJsonWrapper(item)
        }
    }.iterator()
}
