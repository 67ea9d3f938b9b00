/*
 * Returns the value unchanged, or the literal "[DISABLED]" when null.
 */
package fi.hs.android.settings

internal object AppNexusAppTestModeDisabledText : (String?) -> String {
    override fun invoke(value: String?): String =
        value ?: "[DISABLED]"
}
