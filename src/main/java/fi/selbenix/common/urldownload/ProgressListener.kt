/*
 * Told the bytes read so far and the total as data arrives.
 */
package fi.selbenix.common.urldownload

interface ProgressListener {
    fun onProgressUpdate(bytesRead: Long, totalBytes: Long)
}
