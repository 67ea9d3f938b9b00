package fi.hs.android.audio.sections

/**
 * AudioSectionsActivity for phones that don't rotate; the manifest locks it to portrait.
 */
class AudioSectionsActivityPortrait : AudioSectionsActivity()
