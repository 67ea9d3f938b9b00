package fi.selbenix.common.interfaces

/**
 * The attributes an analytics event would carry now, by name.
 */
interface AnalyticsContextProvider {
    fun analyticsContext(): Map<String, Any>
}
