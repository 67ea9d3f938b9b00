package fi.hs.android.audio.player

/**
 * AudioPlayerActivity for phones that don't rotate; the manifest locks it to portrait.
 */
class AudioPlayerActivityPortrait : AudioPlayerActivity()
