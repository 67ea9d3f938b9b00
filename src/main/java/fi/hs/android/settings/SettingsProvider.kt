package fi.hs.android.settings

/**
 * The rows of the settings screen, in the order they are shown.
 */
interface SettingsProvider {
    val settings: List<Setting>
}
