package fi.selbenix.booklibraryui.readinglist

import fi.selbenix.booklibraryui.model.ReadingList
import fi.selbenix.booklibraryui.model.ReadingListHost

/**
 * Keeps the user's reading list, either in the host app or synced with a server, and tells its
 * listeners when the list changes.
 */
interface ReadingListStore {
    val readingListHost: ReadingListHost

    fun getReadingList(): ReadingList?

    fun clear()

    fun refresh()

    fun update(readingList: ReadingList, previousReadingList: ReadingList?)

    fun addListener(listener: ReadingListDidUpdateListener)

    fun removeListener(listener: ReadingListDidUpdateListener)
}
