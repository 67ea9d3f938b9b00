/*
 * Keeps a copy of the reading list as JSON in a single file and does the disk work on a background
 * executor. read loads and parses the file, then hands the result over on the main executor. save
 * writes the list and reports nothing back.
 */
package fi.selbenix.booklibraryui.readinglist.sync

import com.google.gson.Gson
import fi.selbenix.booklibraryui.model.ReadingList
import fi.selbenix.common.Helpers
import fi.selbenix.common.Optional
import fi.selbenix.rxjava.Single
import fi.selbenix.rxjava.subjects.SingleSubject
import java.io.File
import java.util.concurrent.Executor

class ReadingListSyncServerDiskStore
constructor(private val itemsFile: File,
            private val gson: Gson,
            private val backgroundExecutor: Executor,
            private val mainExecutor: Executor) {

    fun read(): Single<Optional<ReadingList?>> {
        val readingList = SingleSubject.create<Optional<ReadingList?>>()

        backgroundExecutor.execute {
            val json = Helpers.loadStringFromDisk(itemsFile)

            // A parse failure yields null inside the Optional instead of an error.
            val items = try {
                gson.fromJson(json, ReadingList::class.java)
            } catch (ex: Exception) {
                null
            }
            mainExecutor.execute {
                readingList.onSuccess(Optional(items))
            }
        }

        return readingList
    }

    // Callers get no signal when the write finishes, so a read started right afterwards may see
    // the older content.
    fun save(readingList: ReadingList) {
        backgroundExecutor.execute {
            val json = gson.toJson(readingList)
            Helpers.saveStringToDisk(itemsFile, json)
        }
    }
}
