/*
 * Playback actions carried by notifications, parsed back from their names.
 */
package fi.selbenix.audiobooks

enum class NotificationAction {
    PLAY,
    PAUSE,
    REWIND,
    FORWARD;

    companion object {
        /**
         * Gives null for null or unmatched names; matching is exact.
         */
        fun fromString(string: String?): NotificationAction? {
            return if (string == null) {
                null
            } else try {
                valueOf(string)
            } catch (e: Exception) {
                null
            }
        }
    }
}
