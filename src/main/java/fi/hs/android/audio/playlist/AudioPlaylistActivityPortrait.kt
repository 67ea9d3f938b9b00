package fi.hs.android.audio.playlist

/**
 * AudioPlaylistActivity for phones that don't rotate; the manifest locks it to portrait.
 */
class AudioPlaylistActivityPortrait : AudioPlaylistActivity()
