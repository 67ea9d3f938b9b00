package fi.hs.android.settings

import fi.hs.android.common.api.settings.Settings

/**
 * Stores trimmed input as the app test mode value; blank input stores null.
 */
internal class AppNexusAppTestModeSaver(
    private val settings: Settings
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Trimming first means " abc " is saved as "abc", not with its spaces.
        value.trim().let { strippedValue ->
            settings.appNexusAppTestMode = if (strippedValue.isBlank()) null else strippedValue
        }
    }
}
