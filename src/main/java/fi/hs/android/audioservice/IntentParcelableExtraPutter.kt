/*
 * Exposes Intent.putExtra for a possibly null Parcelable as a function value taking intent, name
 * and parcelable.
 */
package fi.hs.android.audioservice

import android.content.Intent
import android.os.Parcelable

object IntentParcelableExtraPutter: (Intent, String, Parcelable?) -> Unit {
    override fun invoke(intent: Intent, name: String, parcelable: Parcelable?) {
        intent.putExtra(name, parcelable)
    }
}
