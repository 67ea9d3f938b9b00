package fi.hs.android.front

/**
 * FrontActivity for phones that don't rotate; the manifest locks it to portrait.
 */
class FrontActivityPortrait : FrontActivity()
