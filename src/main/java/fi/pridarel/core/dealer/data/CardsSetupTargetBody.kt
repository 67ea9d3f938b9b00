/*
 * Carries a form token and setup intent secret as a Parcelable, writing both strings to a Parcel
 * and rebuilding the object from them.
 */
package fi.pridarel.core.dealer.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class CardsSetupTargetBody(val form_token: String, val setup_intent_secret: String) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them, and a null string read back
     * becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(form_token)
        parcel.writeString(setup_intent_secret)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CardsSetupTargetBody> {
        override fun createFromParcel(parcel: Parcel): CardsSetupTargetBody {
            return CardsSetupTargetBody(parcel)
        }

        override fun newArray(size: Int): Array<CardsSetupTargetBody?> {
            return arrayOfNulls(size)
        }
    }
}
