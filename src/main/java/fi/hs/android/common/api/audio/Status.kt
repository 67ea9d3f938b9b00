package fi.hs.android.common.api.audio

/**
 * Playback status of the audio service.
 */
enum class Status {
    IDLE,
    PREPARING,
    PLAYING,
    PAUSED,
    COMPLETED,
    ERROR
}
