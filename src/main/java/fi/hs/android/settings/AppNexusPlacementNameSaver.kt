package fi.hs.android.settings

import fi.hs.android.common.api.settings.Settings

/**
 * Stores trimmed input in appNexusInventoryCode; blank input such as "  " stores null.
 */
internal class AppNexusPlacementNameSaver(
    private val settings: Settings
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Trimming first means " x1 " is saved as "x1", not with its spaces.
        value.trim().let { strippedValue ->
            settings.appNexusInventoryCode = if (strippedValue.isBlank()) null else strippedValue
        }
    }
}
