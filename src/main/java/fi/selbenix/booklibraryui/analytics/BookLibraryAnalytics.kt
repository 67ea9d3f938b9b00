/*
 * Receives analytics events from AnalyticsLogger, with reader books already resolved to library
 * Book objects.
 */
package fi.selbenix.booklibraryui.analytics

import android.app.Activity
import fi.selbenix.booklibrary.library.Book
import fi.selbenix.booklibraryui.Tab

interface BookLibraryAnalytics {
    fun onNavigatedToPage(activity: Activity, book: Book, pageNumber: Int, pageCount: Int)

    fun onDidOpenBookDetailsView(activity: Activity?, book: Book)

    fun onDidSelectLibraryTab(activity: Activity, tab: Tab)
}
