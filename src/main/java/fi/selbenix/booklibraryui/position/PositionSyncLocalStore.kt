/*
 * Keeps a per-user map of device keys, persisted as JSON in a file, and exposes reads and writes
 * as reducer-store effects. The file is read lazily and only once, on the background executor,
 * with the result delivered on the main executor. That cached result is shared by every caller.
 * After a save the in-memory copy replaces it, and the new data is written back to disk in the
 * background.
 */
package fi.selbenix.booklibraryui.position

import com.google.gson.Gson
import fi.selbenix.common.Helpers
import fi.selbenix.common.reducerstore.Effect
import fi.selbenix.rxjava.Single
import fi.selbenix.rxjava.schedulers.Schedulers
import java.io.File
import java.util.concurrent.Executor

/**
 * Shared fallback used when parsing throws or yields null; saveDeviceKey copies its map rather
 * than mutating it.
 */
private val emptyData = StoredData(mutableMapOf())

internal class PositionSyncLocalStore(
    private val backgroundExecutor: Executor,
    private val file: File,
    private val gson: Gson,
    private val mainExecutor: Executor
) {
    // Moves from Initial to LoadStarted on the first load and to Updated after each save; it never
    // returns to Initial.
    private var loadState: LoadState = Initial

    fun readStoredKeys(): Effect<PositionSyncCommand> {
        return Effect { callback ->
            load().subscribe { storedData ->
                callback(UpdateWithStoredKeys(storedData?.deviceKeys ?: mapOf()))
            }
        }
    }

    fun saveDeviceKey(userKey: String, deviceKey: String): Effect<PositionSyncCommand> {
        return Effect {
            load().subscribe { currentData ->
                val newDeviceKeys = currentData?.deviceKeys?.toMutableMap() ?: mutableMapOf()
                newDeviceKeys.put(userKey, deviceKey)
                val newData = StoredData(newDeviceKeys)
                // Updating memory before the disk write lets later loads see the new key without
                // waiting for or rereading the file.
                loadState = Updated(newData)
                saveToDisk(newData)
            }
        }
    }

    private fun load(): Single<StoredData> {
        return when (val state = loadState) {
            Initial -> {
                val future = loadFromDisk()
                loadState = LoadStarted(future)
                future
            }
            is LoadStarted -> state.future
            is Updated -> Single.just(state.storedData)
        }

    }

    private fun loadFromDisk(): Single<StoredData> {
        return Single.fromCallable {
            val content = Helpers.loadStringFromDisk(file)
            var data: StoredData? = null

            try {
                data = gson.fromJson(content, StoredData::class.java)
            } catch (e: Exception) {
                //Ignoring, data is already null here so we can just return the empty data
            }

            data ?: emptyData
        }
            .cache()
            .subscribeOn(Schedulers.from(backgroundExecutor))
            .observeOn(Schedulers.from(mainExecutor))
    }

    private fun saveToDisk(data: StoredData) {
        backgroundExecutor.execute {
            val deviceKeysJson = gson.toJson(data)
            Helpers.saveStringToDisk(file, deviceKeysJson)
        }
    }
}
