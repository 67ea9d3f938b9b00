package fi.hs.android.notificationsettings

/**
 * NotificationSettingsActivity for phones that don't rotate; the manifest locks it to portrait.
 */
class NotificationSettingsActivityPortrait : NotificationSettingsActivity()
