/*
 * Adapts a ReadingListHost into a ReadingListStore. The list is read straight from the host, and
 * each update is handed to the host before the registered listeners are told about it. Clear and
 * refresh do nothing here.
 */
package fi.selbenix.booklibraryui.readinglist

import fi.selbenix.booklibraryui.model.ReadingList
import fi.selbenix.booklibraryui.model.ReadingListHost

class ReadingListHostStore(override val readingListHost: ReadingListHost) : ReadingListStore {

    /**
     * A set, so a listener that is added twice is still called only once.
     */
    private val listeners = mutableSetOf<ReadingListDidUpdateListener>()

    override fun getReadingList(): ReadingList? {
        return readingListHost.readingList()
    }

    override fun clear() {
        // noop
    }

    override fun refresh() {
        // noop
    }

    override fun update(readingList: ReadingList, previousReadingList: ReadingList?) {
        readingListHost.onDidUpdateReadingList(readingList, previousReadingList)
        // The snapshot lets a listener add or remove listeners during its callback without a
        // concurrent modification error.
        val copy = listeners.toSet()
        for (listener in copy) {
            // Passes false, so the controller's listener never deletes removed books for this
            // store.
            listener.onUpdate(readingList, previousReadingList, false)
        }
    }

    override fun addListener(listener: ReadingListDidUpdateListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: ReadingListDidUpdateListener) {
        listeners.remove(listener)
    }
}
