/*
 * Player analytics events, each paired with its configuration key, which is the constant's name in
 * lower case. Ad breaks have a started and an ended event each, for preroll, sponsroll, midroll
 * and postroll.
 */
package fi.pridarel.player2.analytics.types

/**
 * eventName is the event's key in the logger configuration.
 */
enum class LogEventType(val eventName: String) {
    PLAY("play"),
    PAUSE("pause"),
    VIDEO_START("video_start"),
    VIDEO_AUTOSTART("video_autostart"),
    CONTENT_START("content_start"),
    TRICK_PLAY("trick_play"),
    SLEEP_TIMER_ENABLED("sleep_timer_enabled"),
    PREROLL_STARTED("preroll_started"),
    PREROLL_ENDED("preroll_ended"),
    SPONSROLL_STARTED("sponsroll_started"),
    SPONSROLL_ENDED("sponsroll_ended"),
    MIDROLL_STARTED("midroll_started"),
    MIDROLL_ENDED("midroll_ended"),
    POSTROLL_STARTED("postroll_started"),
    POSTROLL_ENDED("postroll_ended"),
}
