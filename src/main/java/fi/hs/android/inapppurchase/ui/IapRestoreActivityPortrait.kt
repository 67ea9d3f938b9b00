package fi.hs.android.inapppurchase.ui

/**
 * IapRestoreActivity for phones that don't rotate; the manifest locks it to portrait.
 */
class IapRestoreActivityPortrait : IapRestoreActivity()
