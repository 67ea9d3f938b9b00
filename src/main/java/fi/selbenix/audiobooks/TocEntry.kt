/*
 * Describes one audiobook track (duration in seconds, optional title and artist, index, guid and
 * offline flag) and makes it parcelable. writeToParcel and CREATOR must keep the same field order,
 * because the Parcel stores only values in sequence.
 */
package fi.selbenix.audiobooks

import android.os.Parcel
import android.os.Parcelable
import fi.selbenix.common.Guid

data class TocEntry(
    val duration: Int, // Duration in seconds
    val title: String?,
    val artist: String?,
    val index: Int,
    val guid: Guid,
    val isAvailableOffline: Boolean
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(duration)
        parcel.writeString(title)
        parcel.writeString(artist)
        parcel.writeInt(index)
        parcel.writeParcelable(guid, flags)
        // The boolean is stored as 1 or 0, and any nonzero int reads back as true.
        parcel.writeInt(if (isAvailableOffline) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares only guid and duration, so a differing title or index still matches. A null other
     * yields false.
     */
    fun isSameEntry(other: TocEntry?): Boolean =
        this.guid == other?.guid && this.duration == other.duration

    companion object CREATOR : Parcelable.Creator<TocEntry> {
        /**
         * The class loader lets the nested Guid parcelable be rebuilt, and a null guid would make
         * the `!!` throw.
         */
        override fun createFromParcel(parcel: Parcel): TocEntry {
            val classLoader = TocEntry::class.java.classLoader
            return TocEntry(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readParcelable(classLoader)!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<TocEntry?> = arrayOfNulls(size)
    }
}
