/*
 * Wraps an optional setup target and makes it Parcelable, so it can be passed through Android
 * bundles and intents. The target is stored as a nested parcelable.
 */
package fi.pridarel.core.dealer.data

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class CardsSetupButtonLink(
    val target: CardsSetupLinkTarget?,
) : Parcelable {
    /**
     * Reads the target the same way writeToParcel wrote it, so a null target comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(CardsSetupLinkTarget::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(target, flags)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR because Android looks up that static field to rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<CardsSetupButtonLink> {
        override fun createFromParcel(parcel: Parcel): CardsSetupButtonLink =
            CardsSetupButtonLink(parcel)

        override fun newArray(size: Int): Array<CardsSetupButtonLink?> =
            arrayOfNulls(size)
    }
}
