/*
 * Reading-list host that keeps the list's book GUIDs in private shared preferences. It loads them
 * once when built and rewrites them on each update. It has no empty-list placeholder, and its
 * placeholder button does nothing.
 */
package fi.selbenix.booklibraryui

import android.content.Context
import android.content.SharedPreferences
import fi.selbenix.booklibraryui.model.ReadingList
import fi.selbenix.booklibraryui.model.ReadingListHost
import fi.selbenix.common.Guid

class DefaultReadingListHost(context: Context) : ReadingListHost {

    private val preferences: SharedPreferences = context
        .getSharedPreferences("prefs_reading_list", Context.MODE_PRIVATE)

    private var readingList: ReadingList? = null

    init {
        // Defaults to an empty set, so with nothing stored the list is usually an empty
        // ReadingList rather than null.
        val guidStrings = preferences.getStringSet("reading_list_guids", emptySet())
        // Any string for which Guid.newGuid returns null is dropped.
        val guids: List<Guid>? = guidStrings?.mapNotNull {
            Guid.newGuid(it)
        }
        if (guids != null) {
            readingList = ReadingList(bookGuids = guids)
        }
    }

    override fun readingList(): ReadingList? {
        return readingList
    }

    override fun emptyListPlaceholder(): ReadingListHost.EmptyListPlaceholderStrings? = null

    override fun onDidUpdateReadingList(list: ReadingList, previousList: ReadingList?) {
        // Stored as a set, so duplicate GUIDs collapse and the order is not kept across a restart.
        val guidStrings = list.bookGuids.map { it.toString() }.toSet()
        preferences.edit().putStringSet("reading_list_guids", guidStrings).apply()
        // The in-memory list is updated at once, so readingList() returns it even while apply() is
        // still writing.
        this.readingList = list
    }

    override fun onEmptyListPlaceholderButtonClicked() {

    }
}
