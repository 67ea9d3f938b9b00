package fi.hs.android.settings

/**
 * SettingsActivity for phones that don't rotate; the manifest locks it to portrait.
 */
class SettingsActivityPortrait : SettingsActivity()
