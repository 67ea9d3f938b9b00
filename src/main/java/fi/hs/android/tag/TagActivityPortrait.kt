package fi.hs.android.tag

/**
 * TagActivity for phones that don't rotate; the manifest locks it to portrait.
 */
class TagActivityPortrait : TagActivity()
