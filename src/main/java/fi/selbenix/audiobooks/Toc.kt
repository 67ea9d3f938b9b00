/*
 * Holds an ordered list of table-of-contents entries and sends it through a Parcel as the entry
 * count followed by each entry in its own parcel form. Both the secondary constructor and CREATOR
 * read that same layout back.
 */
package fi.selbenix.audiobooks

import android.os.Parcel
import android.os.Parcelable

data class Toc(val entries: List<TocEntry>) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readInt().let { count -> ArrayList<TocEntry>(count).also { list ->
        for (i in 0 until count) list.add(TocEntry.CREATOR.createFromParcel(parcel))
    } })

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(entries.size)
        for (entry in entries) {
            entry.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Matches with isSameEntry, so an entry counts as found when its guid and duration agree. The
     * result is -1 when nothing matches.
     */
    fun indexOf(tocEntry: TocEntry?): Int = entries.indexOfFirst { it.isSameEntry(tocEntry) }

    /**
     * Looks up by the entry's stored index plus one, not by its position found in the list, and
     * returns null past the last entry.
     */
    fun nextTocEntry(tocEntry: TocEntry): TocEntry? = entries.getOrNull(tocEntry.index + 1)


    companion object CREATOR : Parcelable.Creator<Toc> {
        override fun createFromParcel(parcel: Parcel): Toc {
            var count = parcel.readInt()
            val list = ArrayList<TocEntry>(count)
            while (count != 0) {
                list.add(TocEntry.CREATOR.createFromParcel(parcel))
                count--
            }
            return Toc(list)
        }

        override fun newArray(size: Int): Array<Toc?> = arrayOfNulls(size)
    }
}
