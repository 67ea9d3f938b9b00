/*
 * Playback position (file index, offset within that file, overall progress) made Parcelable so it
 * can travel in Android parcels.
 */
package fi.selbenix.audiobooks

import android.os.Parcel
import android.os.Parcelable

/** A logical position: file index and offset within that file, plus overall progress. */
data class Position(
    val fileIndex: Int,
    val positionInFile: Long,
    val progress: Double,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Position> = object: Parcelable.Creator<Position> {
            override fun newArray(size: Int): Array<Position?> = arrayOfNulls(size)
            // Reads Int, Long, Double in the same order writeToParcel writes them; both orders
            // must change together.
            override fun createFromParcel(source: Parcel): Position = Position(source.readInt(), source.readLong(), source.readDouble())
        }

        /**
         * Start of the first file with zero progress.
         */
        val beginning = Position(0, 0, 0.0)
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(fileIndex)
        dest.writeLong(positionInFile)
        dest.writeDouble(progress)
    }
}
