package fi.hs.android.edition

/**
 * EditionActivity for phones that don't rotate; the manifest locks it to portrait.
 */
class EditionActivityPortrait : EditionActivity()
