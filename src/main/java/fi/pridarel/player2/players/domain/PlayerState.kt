package fi.pridarel.player2.players.domain

/**
 * What the player is doing; PlayerStates groups these into sets.
 */
enum class PlayerState {
    NotLoaded,
    Loading,
    BufferingAd,
    PlayingAd,
    PausedAd,
    BufferingContent,
    PlayingContent,
    PausedContent,
    EndedContent,
}
