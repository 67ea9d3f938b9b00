/*
 * Abstract Throwable base for player errors, tagged with a Type so handlers can branch on the
 * category.
 */
package fi.pridarel.core.base.utils

/**
 * Message may be null, and cause defaults to null.
 */
abstract class PlayerErrorEvent(val type: Type, message: String?, cause: Throwable? = null) : Throwable(message, cause) {

    enum class Type {
        NotFound,
        StreamNotReady,
        Forbidden,
        BadRequest,
        Geoblocked,
        MidStreamCheckStopPlayback,
        PlaybackError,
        NonFatal,
        RecoverableDataSourceError,
        BufferingForLongTime,
        Casting
    }
}
