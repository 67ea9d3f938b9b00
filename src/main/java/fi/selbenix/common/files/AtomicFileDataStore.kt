/*
 * Keeps the bytes with android.util.AtomicFile. A read returns the whole file. A write goes to a
 * new file that replaces the old one only on finishWrite.
 */
package fi.selbenix.common.files

import android.util.AtomicFile
import fi.selbenix.common.Log
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

/**
 * A DataStore in one file, written atomically so a failed write keeps the earlier contents.
 */
class AtomicFileDataStore(file: File) : DataStore {
    private val atomicFile = AtomicFile(file)

    /**
     * A missing file is the nothing-stored case and is not logged. Other read errors are logged
     * and also give null.
     */
    override fun read(): ByteArray? =
        try {
            atomicFile.readFully()
        } catch (e: FileNotFoundException) {
            null
        } catch (e: IOException) {
            Log.error(e)
            null
        }

    override fun write(data: ByteArray): Boolean {
        val stream = try {
            atomicFile.startWrite()
        } catch (e: IOException) {
            Log.error(e)
            return false
        }
        return try {
            stream.write(data)
            atomicFile.finishWrite(stream)
            true
        } catch (e: IOException) {
            Log.error(e)
            // failWrite drops the partial new file and leaves the earlier contents in place.
            atomicFile.failWrite(stream)
            false
        }
    }
}
