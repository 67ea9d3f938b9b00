/*
 * Logs a "Did open book category" analytics event carrying this category. Instances are called as
 * functions with an optional logger, and nothing is logged when that logger is absent.
 */
package fi.selbenix.booklibraryui.analytics

import fi.selbenix.common.Optional
import fi.selbenix.common.analytics.Event
import fi.selbenix.common.analytics.LibraryEventLogger

internal class DidOpenCategoryLogger(private val category: String) : (Optional<LibraryEventLogger?>) -> Unit {
    override fun invoke(eventLoggerOptional: Optional<LibraryEventLogger?>) {
        val eventLogger = eventLoggerOptional.value ?: return
        val didOpenBookCategoryEvent = Event.create("Did open book category").apply {
            setAttribute("BookCategory", category)
        }
        eventLogger.onEvent(didOpenBookCategoryEvent)
    }
}
