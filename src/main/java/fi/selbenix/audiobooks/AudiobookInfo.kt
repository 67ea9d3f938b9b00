/*
 * Moves an audiobook's title, author and music flag across Android Parcels. writeToParcel and
 * createFromParcel must handle the fields in the same order.
 */
package fi.selbenix.audiobooks

import android.os.Parcel
import android.os.Parcelable

data class AudiobookInfo(
        val title: String,
        val author: String,
        val isMusic: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(author)
        // The flag is stored as an int, 1 for true and 0 for false. On reading, any nonzero value
        // becomes true.
        parcel.writeInt(if (isMusic) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<AudiobookInfo> {

        override fun createFromParcel(parcel: Parcel): AudiobookInfo {
            return AudiobookInfo(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<AudiobookInfo?> {
            return arrayOfNulls(size)
        }
    }
}
