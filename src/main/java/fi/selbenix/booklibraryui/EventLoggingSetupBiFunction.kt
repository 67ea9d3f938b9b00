/*
 * Combines a metadata provider and library categories with the captured library and HTTP event
 * logger into a BookEventLogger, then publishes it through Provider so other code can reach it.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.booklibrary.library.BookLibrary
import fi.selbenix.booklibraryui.analytics.BookEventLogger
import fi.selbenix.booklibraryui.metadata.BookMetadataProvider
import fi.selbenix.common.Optional
import fi.selbenix.common.analytics.http.HttpEventLogger
import fi.selbenix.rxjava.functions.BiFunction

internal class EventLoggingSetupBiFunction(
    private val bookLibrary: BookLibrary,
    private val httpEventLogger: HttpEventLogger
) : BiFunction<BookMetadataProvider, BookLibraryCategories, Unit> {
    override fun apply(bookMetadataProvider: BookMetadataProvider, bookLibraryCategories: BookLibraryCategories) {
        val bookEventLogger = BookEventLogger(
            bookLibrary,
            httpEventLogger,
            bookMetadataProvider,
            bookLibraryCategories
        )
        // Replaces whatever logger Provider.bookEventLogger held; the function returns Unit, so
        // this store is its only effect.
        Provider.bookEventLogger.set(Optional(bookEventLogger))
    }
}
