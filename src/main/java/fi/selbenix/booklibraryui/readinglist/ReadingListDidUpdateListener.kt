package fi.selbenix.booklibraryui.readinglist

import fi.selbenix.booklibraryui.model.ReadingList

/**
 * Hears reading list changes; shouldDeleteRemovedBooks asks that books no longer on the list are
 * deleted from the device.
 */
interface ReadingListDidUpdateListener {
    fun onUpdate(newReadingList: ReadingList?, oldReadingList: ReadingList?, shouldDeleteRemovedBooks: Boolean)
}
