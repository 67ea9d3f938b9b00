/*
 * Persists per-book playback positions in a single JSON file, keyed by guid string. loadPositions
 * must run first, on a non-main thread, to fill the in-memory object. After that, reads and writes
 * run on the file-system executor, and read results are returned through callbacks on the
 * main-thread executor. Every store or remove rewrites the whole object to disk.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Assertions
import fi.selbenix.common.Guid
import fi.selbenix.common.Helpers
import fi.selbenix.common.Log
import java.io.File
import java.util.concurrent.Executor
import org.json.JSONException
import org.json.JSONObject

class PlayingPositionPersister(private val file: File, private val mainThreadExecutor: Executor, private val fileSystemExecutor: Executor) {
    /**
     * Shape: {"<guid>": {"fileIndex": 2, "positionInFile": 1500, "progress": 0.4}}. It stays
     * uninitialised until loadPositions assigns it.
     */
    private lateinit var positions: JSONObject

    private fun position(guidString: String): Position? {
        Assertions.assertNotMainThread()

        // Any failure, including positions not yet being loaded, is logged and reported as no
        // stored position.
        return try {
            val positionJson = positions.optJSONObject(guidString)
            positionFromJson(positionJson)
        }
        catch(e: Exception) {
            Log.error(e)
            null
        }
    }

    fun loadPositions() {
        Assertions.assertNotMainThread()
        // When loading returns null, an empty object is written to disk, so the file exists from
        // then on.
        val fileJson = Helpers.loadJsonObject(file) ?: JSONObject().apply { Helpers.saveStringToDisk(file, toString()) }
        positions = fileJson
    }

    fun readStoredPosition(guidString: String, completion: (Position?) -> Unit) {
        Log.verbose { "Reading position for guid: $guidString" }
        fileSystemExecutor.execute {
            val storedPosition = position(guidString)
            mainThreadExecutor.execute {
                completion(storedPosition)
            }
        }
    }

    fun readStoredPositions(guids: List<Guid>, completion: (Map<Guid, Position>) -> Unit) {
        Log.verbose { "Reading positions for multiple guids, count: ${guids.size}" }
        fileSystemExecutor.execute {
            // LinkedHashMap keeps the order of the guids list. Guids without a readable position
            // are left out, so an empty list gives an empty map.
            val storedPositions = LinkedHashMap<Guid, Position>()
            for(guid in guids) {
                position(guid.toString())?.let {
                    storedPositions[guid] = it
                }
            }
            mainThreadExecutor.execute {
                completion(storedPositions)
            }
        }
    }

    fun removePosition(guid: Guid) {
        Log.verbose { "Removing position for guid: $guid" }
        fileSystemExecutor.execute {
            try {
                positions.remove(guid.toString())
                val data = positions.toString()
                Helpers.saveStringToDisk(file, data)
            }
            catch(e: Exception) {
                Log.warn(e)
            }
        }
    }

    fun storePosition(guid: Guid, fileIndex: Int, positionInFile: Long, progress: Double) {
        Log.verbose { "Saving file index $fileIndex position in file $positionInFile (progress: ${"%.2f".format(progress)}) guid: $guid" }
        fileSystemExecutor.execute {
            try {
                // A null JSON result skips the write, leaving any earlier position for this guid
                // unchanged.
                val positionJson = jsonFromPosition(fileIndex, positionInFile, progress) ?: return@execute
                positions.put(guid.toString(), positionJson)
                val data = positions.toString()
                Helpers.saveStringToDisk(file, data)
            }
            catch(e: Exception) {
                Log.error(e)
            }
        }
    }

    companion object {
        private fun positionFromJson(positionJson: JSONObject?): Position? {
            if(positionJson == null) return null
            return try {
                val fileIndex = positionJson.getInt("fileIndex")
                val positionInFile = positionJson.getLong("positionInFile")
                // Progress is optional and defaults to 0.0. A missing fileIndex or positionInFile
                // makes getInt or getLong throw, which gives null.
                val progress = positionJson.optDouble("progress", 0.0)
                Position(fileIndex, positionInFile, progress)
            }
            catch(e: JSONException) {
                Log.error(e)
                null
            }
        }

        private fun jsonFromPosition(fileIndex: Int, positionInFile: Long, progress: Double): JSONObject? {
            return try {
                val json = JSONObject().apply {
                    put("fileIndex", fileIndex)
                    put("positionInFile", positionInFile)
                    // org.json rejects NaN and infinite doubles with JSONException, so, for
                    // example, a progress of NaN yields null and nothing is stored.
                    put("progress", progress)
                }
                json
            }
            catch(e: JSONException) {
                Log.error(e)
                null
            }
        }
    }
}
