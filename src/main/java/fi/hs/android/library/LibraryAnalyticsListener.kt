/*
 * Turns book library UI callbacks into calls on the app's Analytics. Opening a book's details and
 * selecting a tab become section views of type Appear. Moving to a page becomes an "hskirjasto"
 * event that carries the reading percentage and the book title.
 */
package fi.hs.android.library

import android.app.Activity
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.EventType
import fi.selbenix.booklibrary.library.Book
import fi.selbenix.booklibraryui.Tab
import fi.selbenix.booklibraryui.analytics.BookLibraryAnalytics

/**
 * Here we integrate library analytics events to our general analytics.
 */
class LibraryAnalyticsListener(private val analytics: Analytics) : BookLibraryAnalytics {

    override fun onDidOpenBookDetailsView(activity: Activity?, book: Book) {
        // The middle path segment depends on the book type, so a non-podcast book titled X gives
        // the section "Kirjasto/Kirja/X".
        val bookOrPodcast = if (book.isPodcast) "Podcast" else "Kirja"
        activity?.also {
            analytics.sendSectionView(it, "Kirjasto/%1\$s/%2\$s".format(bookOrPodcast, book.title), EventType.Appear)
        }
    }

    override fun onDidSelectLibraryTab(activity: Activity, tab: Tab) {
        // SEARCH and MUSIC map to null, so selecting those tabs sends no section view.
        val sectionName = when (tab) {
            Tab.SEARCH -> null
            Tab.LIBRARY -> "Kirjasto/Omat kirjat"
            Tab.ALL_BOOKS -> "Kirjasto/Valikoima"
            Tab.PODCASTS -> "Kirjasto/Podcastit"
            Tab.FEATURED -> "Kirjasto/Esittelyssä"
            Tab.MUSIC -> null
        }
        sectionName?.also {
            analytics.sendSectionView(activity, it, EventType.Appear)
        }
    }

    override fun onNavigatedToPage(activity: Activity, book: Book, page: Int, pageCount: Int) {
        // Integer division truncates, so page 1 of 3 gives 100*1/3 = 33, which is sent as "page
        // 33%". A pageCount of zero throws ArithmeticException.
        val percentage = 100 * page / pageCount
        analytics.sendEvent("hskirjasto", "page %1\$d%%".format(percentage), book.title)
    }
}
