/*
 * Keeps a file-backed list of identified reading-list edits in memory. The init block reads the
 * file on backgroundExecutor, hands the result back on mainExecutor, stores it in events and sets
 * cachedEventsLoaded. The public methods and save defer their work through cachedEventsLoaded.get
 * so they act on the loaded list. Each change replaces events and rewrites the whole file on the
 * background executor.
 */
package fi.selbenix.booklibraryui.readinglist.sync

import com.google.gson.Gson
import fi.selbenix.common.Guid
import fi.selbenix.common.Helpers
import fi.selbenix.common.promise.ProviderSingleWrapper
import fi.selbenix.rxjava.Single
import fi.selbenix.rxjava.subjects.SingleSubject
import java.io.File
import java.util.Date
import java.util.concurrent.Executor

@SuppressWarnings("TooGenericExceptionCaught")
class ReadingListEventStore constructor(
    private val eventsFile: File,
    gson: Gson,
    private val backgroundExecutor: Executor,
    private val mainExecutor: Executor
) {
    private val gson: Gson
    /**
     * Set to true once the initial read has filled events; every read and write waits on it.
     */
    private val cachedEventsLoaded =
        ProviderSingleWrapper<Boolean>()
    private var events: List<IdentifiedReadingListEdit> = emptyList()

    init {
        // Copies the injected Gson configuration and adds ReadingListSyncDateSerializer for Date,
        // so changedAt values go through that adapter.
        val gsonBuilder = gson.newBuilder()
        gsonBuilder.registerTypeAdapter(Date::class.java, ReadingListSyncDateSerializer())
        this.gson = gsonBuilder.create()

        read().subscribe { events: List<IdentifiedReadingListEdit> ->
            this.events = events
            this.cachedEventsLoaded.set(true)
        }
    }

    private fun read(): Single<List<IdentifiedReadingListEdit>> {
        val subject = SingleSubject.create<List<IdentifiedReadingListEdit>>()

        backgroundExecutor.execute {
            val json = Helpers.loadStringFromDisk(eventsFile)

            // A parse exception or a null result leaves the store empty instead of failing.
            val readingListEdits = try {
                gson.fromJson(json, IdentifiedReadingListEdits::class.java)
            } catch (ignore: Exception) {
                null
            }

            // Complete on correct thread.
            mainExecutor.execute {
                subject.onSuccess(readingListEdits?.edits ?: emptyList())
            }
        }

        return subject
    }

    private fun save(edits: List<IdentifiedReadingListEdit>) {
        cachedEventsLoaded.get {
            backgroundExecutor.execute {
                val json = gson.toJson(IdentifiedReadingListEdits(edits))
                Helpers.saveStringToDisk(eventsFile, json)
            }
        }
    }

    /**
     * Combine existing and new edits.
     *
     * @param newEdits New edits to combine with existing ones
     * @return Combined edits
     */
    fun allEdits(newEdits: List<IdentifiedReadingListEdit>?): Single<List<IdentifiedReadingListEdit>> {
        val subject = SingleSubject.create<List<IdentifiedReadingListEdit>>()

        cachedEventsLoaded.get {
            val result: List<IdentifiedReadingListEdit>

            // A null argument returns the loaded edits unchanged and writes nothing.
            if (newEdits != null) {
                // Append new edits.
                val edits = (events.asSequence() + newEdits.asSequence()).toMutableList()
                // Reversing puts the last-added edits first, so the filter keeps the latest edit
                // per GUID: events [A1(g1), B(g2)] plus new [A2(g1)] becomes [A2, B, A1], filtered
                // to [A2, B].
                edits.reverse()

                // Set.add returns false for a GUID already seen, which drops that edit.
                val processed = mutableSetOf<Guid>()

                // Discard duplicates.
                result = edits.asSequence()
                    .filter { edit ->
                        processed.add(edit.edit.contentGuid)
                    }
                    .toMutableList()
                events = result
                save(result)
            } else {
                // Just return existing edits.
                result = events
            }

            subject.onSuccess(result)
        }

        return subject
    }

    fun clear() {
        // Wait for events to be loaded first
        cachedEventsLoaded.get {
            events = emptyList()
            save(events)
        }
    }

    fun removeEdits(editsToRemove: List<IdentifiedReadingListEdit>) {
        cachedEventsLoaded.get {
            val newEdits = mutableListOf<IdentifiedReadingListEdit>()

            for (edit in events) {
                // Data-class equality means an edit goes only if both its ReadingListEdit and its
                // identifier match.
                if (!editsToRemove.contains(edit)) {
                    newEdits.add(edit)
                }
            }

            events = newEdits
            save(newEdits)
        }
    }
}
