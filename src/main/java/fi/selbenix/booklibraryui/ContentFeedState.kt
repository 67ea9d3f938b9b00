package fi.selbenix.booklibraryui

/**
 * The state of the library content feed as the UI shows it: waiting for content, ready, or
 * failed. Listeners hear every change.
 */
object ContentFeedState {
    enum class State {
        WAITING,
        READY,
        FAILED
    }

    var state: State = State.WAITING
        private set

    private val listeners = mutableSetOf<(State) -> Unit>()

    fun addListener(listener: (State) -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: (State) -> Unit) {
        listeners.remove(listener)
    }

    private fun setState(newState: State) {
        if (state == newState) {
            return
        }
        state = newState
        listeners.toList().forEach { it(newState) }
    }

    fun onContentFeedReady() = setState(State.READY)

    fun onContentFeedFetchFailed() = setState(State.FAILED)

    fun onContentFeedWaitingForUpdate() = setState(State.WAITING)

    /**
     * Moves to the requested state when the feed holder allows it: READY needs content, and a
     * READY request without content but with an error becomes FAILED.
     */
    fun tryTransition(requested: State, hasContent: Boolean, hasError: Boolean) {
        when (requested) {
            State.READY -> if (hasContent) onContentFeedReady() else if (hasError) onContentFeedFetchFailed()
            State.FAILED -> onContentFeedFetchFailed()
            State.WAITING -> onContentFeedWaitingForUpdate()
        }
    }
}
