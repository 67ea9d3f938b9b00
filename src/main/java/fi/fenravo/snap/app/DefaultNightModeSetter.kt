/*
 * Applies a numeric night mode app-wide through AppCompatDelegate.setDefaultNightMode, as a
 * one-argument function object.
 */
package fi.fenravo.snap.app

import androidx.appcompat.app.AppCompatDelegate
import kotlin.jvm.internal.FunctionReferenceImpl

object DefaultNightModeSetter : FunctionReferenceImpl(1, AppCompatDelegate::class.java, "setDefaultNightMode", "setDefaultNightMode(I)V", 0), (Any?) -> Any?  {
    override operator fun invoke(value: Any?) {
        // Any Number is truncated to Int.
        val mode = (value as Number).toInt()
        AppCompatDelegate.setDefaultNightMode(mode)
    }
}
