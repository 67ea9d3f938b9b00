package fi.selbenix.audiobooks

private const val EMPTY_MEDIA_ROOT_ID = "audiobooks_empty_root_id"

/**
 * 2000 ms, i.e. two seconds.
 */
private const val MUSIC_REWIND_SKIP_THRESHOLD_MS = 2000L
/**
 * 1000 ms, one second between event sends.
 */
private const val EVENT_SEND_INTERVAL_MS = 1000L

/**
 * Keys are matched by string value, so changing a value breaks any reader still using the old
 * text.
 */
internal const val KEY_START_PLAYBACK = "startplayback"
internal const val KEY_METADATA = "audiobook"
internal const val KEY_TOC = "toc"
internal const val KEY_TRACK_NUMBER = "tracknumber"
internal const val KEY_TRACK_POSITION = "trackposition"
internal const val KEY_STATE_CONTEXT = "statecontext"
internal const val KEY_EXTRA_CONTEXT = "extracontext"
internal const val KEY_PLAYBACK_SPEED = "playbackspeed"

internal const val EVENT_CONNECTION_UPDATE = "connectionupdate"
internal const val EVENT_PERMANENT_PLAYER_ERROR = "drmerror"

internal const val KEY_CONNECTION_AVAILABLE = "connectionavailable"
internal const val KEY_CONNECTION_ERROR_REASON = "connectionerrorreason"
internal const val KEY_ERROR_SOURCE = "errorsource"
internal const val KEY_EXCEPTION = "exception"
