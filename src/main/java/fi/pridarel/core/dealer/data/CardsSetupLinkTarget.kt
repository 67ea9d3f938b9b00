/*
 * Holds a setup link's optional body and its url, and makes both Parcelable. The body is written
 * as a nested parcelable and the url as a string.
 */
package fi.pridarel.core.dealer.data

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class CardsSetupLinkTarget(
    val body: CardsSetupTargetBody?,
    val url: String,
) : Parcelable {
    /**
     * Reads body first, then url. A null url read back becomes an empty string, so the non-null
     * property always holds a value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(CardsSetupTargetBody::class.java.classLoader),
        parcel.readString() ?: ""
    )

    /**
     * The parcel constructor reads fields in exactly this order, so reordering either side garbles
     * decoding.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(body, flags)
        parcel.writeString(url)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CardsSetupLinkTarget> {
        override fun createFromParcel(parcel: Parcel): CardsSetupLinkTarget =
            CardsSetupLinkTarget(parcel)

        override fun newArray(size: Int): Array<CardsSetupLinkTarget?> =
            arrayOfNulls(size)
    }
}
