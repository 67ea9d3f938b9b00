/*
 * Concatenates the column-0 blobs of all cursor rows into one array, and as a predicate keeps only
 * Triples whose first MediaXml is an audio book.
 */
package fi.pridarel.player2.players.businesslogic

import android.database.Cursor


import fi.pridarel.core.gatling.data.MediaXml

import io.reactivex.functions.Predicate

import java.util.ArrayList

import kotlin.Triple

class UnfinishedAudioBookBlobFunction private constructor () :  Predicate<Any> {
    /**
     * Collects the blobs while summing their sizes, then copies each at a running offset: blobs of
     * 3 and 5 bytes give 8 bytes, with the second starting at index 3, and a cursor with no rows
     * gives an empty array.
     */
    fun apply(cursor: Cursor): ByteArray {
        var size: Int = 0

        var blobs = ArrayList<ByteArray>()

        var ret: ByteArray
        while (cursor.moveToNext()) {
            val it: ByteArray = cursor.getBlob(0)
            blobs.add(it)
            size = size + it.size
        }
        ret = ByteArray(size)

        var index: Int = 0
        for (i in 0 until blobs.size) {
            val current = blobs.get(i)
            System.arraycopy(current,0, ret, index, current.size)
            index += current.size
        }
        return ret
    }
    override fun test(t: Any): Boolean {
        val triple: Triple<MediaXml, *, *> = (t as Triple<MediaXml, *, *>)
        return triple.first.isAudioBook()
    }
    companion object {
        val INSTANCE: UnfinishedAudioBookBlobFunction = UnfinishedAudioBookBlobFunction()
        val INSTANCE_ALT: UnfinishedAudioBookBlobFunction = UnfinishedAudioBookBlobFunction()
    }
}
