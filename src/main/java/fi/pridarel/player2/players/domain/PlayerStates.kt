/*
 * Groups PlayerState values into named EnumSets, so a caller tests a category with one contains
 * call instead of comparing states one by one. The sets overlap: PausedAd, for example, belongs to
 * adPlayback, pausedOrNotLoaded, playingOrPaused and videoLoaded, but not to tryingToPlay.
 */
package fi.pridarel.player2.players.domain

import java.util.EnumSet

object PlayerStates {
    /**
     * Union of tryingToPlayAd and tryingToPlayContent, with no paused states.
     */
    val tryingToPlay: EnumSet<PlayerState> = EnumSet.of(
        PlayerState.BufferingAd, PlayerState.PlayingAd, PlayerState.BufferingContent, PlayerState.PlayingContent
    )

    val tryingToPlayAd: EnumSet<PlayerState> = EnumSet.of(
        PlayerState.BufferingAd, PlayerState.PlayingAd
    )

    val tryingToPlayContent: EnumSet<PlayerState> = EnumSet.of(
        PlayerState.BufferingContent, PlayerState.PlayingContent
    )

    val loading: EnumSet<PlayerState> = EnumSet.of(
        PlayerState.Loading, PlayerState.BufferingAd, PlayerState.BufferingContent
    )

    val playing: EnumSet<PlayerState> = EnumSet.of(
        PlayerState.PlayingAd, PlayerState.PlayingContent
    )

    /**
     * EndedContent is here and in contentPlayback, so an ended item matches both categories.
     */
    val pausedOrNotLoaded: EnumSet<PlayerState> = EnumSet.of(
        PlayerState.NotLoaded, PlayerState.PausedContent, PlayerState.PausedAd, PlayerState.EndedContent
    )

    val playingOrPaused: EnumSet<PlayerState> = EnumSet.of(
        PlayerState.PlayingAd, PlayerState.PausedAd, PlayerState.PlayingContent, PlayerState.PausedContent
    )

    val adPlayback: EnumSet<PlayerState> = EnumSet.of(
        PlayerState.BufferingAd, PlayerState.PlayingAd, PlayerState.PausedAd
    )

    val contentPlayback: EnumSet<PlayerState> = EnumSet.of(
        PlayerState.BufferingContent, PlayerState.PlayingContent, PlayerState.PausedContent, PlayerState.EndedContent
    )

    /**
     * Equals the union of adPlayback and contentPlayback; of the states named in this object, only
     * Loading and NotLoaded are left out.
     */
    val videoLoaded: EnumSet<PlayerState> = EnumSet.of(
        PlayerState.BufferingAd,
        PlayerState.PlayingAd,
        PlayerState.PausedAd,
        PlayerState.BufferingContent,
        PlayerState.PlayingContent,
        PlayerState.PausedContent,
        PlayerState.EndedContent,
    )
}
