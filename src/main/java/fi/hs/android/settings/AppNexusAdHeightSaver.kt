package fi.hs.android.settings

import fi.hs.android.common.api.settings.Settings

/**
 * Stores trimmed input as the ad height; blank input such as "   " stores null.
 */
internal class AppNexusAdHeightSaver(
    private val settings: Settings
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Trimming first means " 250 " is saved as "250", not with its spaces.
        value.trim().let { strippedValue ->
            settings.appNexusAdHeight = if (strippedValue.isBlank()) null else strippedValue
        }
    }
}
