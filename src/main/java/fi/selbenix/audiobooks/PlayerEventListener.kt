package fi.selbenix.audiobooks

/**
 * Hears the playback state of the audiobook player in a simplified form.
 */
interface PlayerEventListener {
    /**
     * A playback state. with() attaches the title of the book and the context of the change.
     */
    enum class State {
        NONE,
        PLAYING,
        PAUSED,
        STOPPED,
        UNKNOWN;

        var bookTitle: String? = null
            private set
        var context: AudiobookPlayerStateContext? = null
            private set

        fun with(chapterTitle: String?, stateContext: AudiobookPlayerStateContext?): State {
            bookTitle = chapterTitle
            context = stateContext
            return this
        }
    }

    fun onPlaybackStateChanged(audiobookPlayer: AudiobookPlayer, state: State)
}
