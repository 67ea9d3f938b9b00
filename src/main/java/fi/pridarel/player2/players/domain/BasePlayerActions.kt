package fi.pridarel.player2.players.domain

/**
 * Core playback controls that PridarelPlayer extends with seeking and observable state.
 */
interface BasePlayerActions {
    fun load(loadContext: LoadContext)
    fun resume()
    fun pause()
}
