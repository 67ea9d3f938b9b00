package fi.selbenix.booklibraryui.analytics

import fi.selbenix.booklibraryui.Provider

/**
 * Sends library events once the event logger is configured.
 */
internal object EventLoggingHelper {
    fun didOpenCategory(category: String) {
        Provider.eventLogger.get(DidOpenCategoryLogger(category))
    }
}
