package fi.hs.android.settings

import fi.hs.android.common.api.settings.Settings

/**
 * Stores trimmed input as the ad width; blank input such as "   " stores null.
 */
internal class AppNexusAdWidthSaver(
    private val settings: Settings
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Trimming first means " 320 " is saved as "320", not with its spaces.
        value.trim().let { strippedValue ->
            settings.appNexusAdWidth = if (strippedValue.isBlank()) null else strippedValue
        }
    }
}
