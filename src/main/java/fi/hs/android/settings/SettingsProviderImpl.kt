/*
 * Wraps a list of settings in an anonymous SettingsProvider that exposes that list as its
 * settings.
 */
package fi.hs.android.settings

fun settingsProvider(
    settingList: List<Setting>
): SettingsProvider = object : SettingsProvider {
    override val settings = settingList
}
