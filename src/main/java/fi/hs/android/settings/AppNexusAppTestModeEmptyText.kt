/*
 * Returns the value unchanged, or an empty string when null.
 */
package fi.hs.android.settings

internal object AppNexusAppTestModeEmptyText : (String?) -> String {
    override fun invoke(value: String?): String =
        value ?: ""
}
