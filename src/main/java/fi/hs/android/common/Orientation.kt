/*
 * Wraps an Android orientation constant to give it a readable text form.
 */
package fi.hs.android.common

import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import kotlin.jvm.JvmInline

@JvmInline
value class Orientation(private val value: Int) {
    /**
     * Any value other than portrait or landscape, such as undefined, gives an empty string.
     */
    override fun toString(): String {
        return when (value) {
            ORIENTATION_PORTRAIT -> "portrait"
            ORIENTATION_LANDSCAPE -> "landscape"
            else -> ""
        }
    }
}
