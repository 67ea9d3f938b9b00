package fi.hs.android.tag

/**
 * SuggestedTagsActivity for phones that don't rotate; the manifest locks it to portrait.
 */
class SuggestedTagsActivityPortrait : SuggestedTagsActivity()
