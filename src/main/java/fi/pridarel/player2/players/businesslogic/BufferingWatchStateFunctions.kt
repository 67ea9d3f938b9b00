/*
 * Builds RxJava mapper functions that tie player state, touches and ad ticks to the controls
 * model, the ad player and analytics. Each one ignores or tests its input and reads its
 * collaborator on every item.
 */
package fi.pridarel.player2.players.businesslogic

import android.view.MotionEvent

import fi.pridarel.player2.data.Ad
import fi.pridarel.player2.fragments.playercontrols.PlayerControlsViewModel
import fi.pridarel.player2.players.ad.video.FreeWheelVideoAdPlayer
import fi.pridarel.player2.players.domain.PlayerState

import io.reactivex.Observable
import io.reactivex.functions.Function

import java.util.EnumSet

val switchToPlayerState = { playerState: Observable<*> ->
  Function<Unit, Observable<*>> {
    // Returns the same captured stream on every Unit, for a switching operator to subscribe to.
    playerState
  }
}

val controlsVisibleStateOnTouch = { model: PlayerControlsViewModel ->
  Function<MotionEvent, Any> {
    // The result is the stream cut to its first item, not its value, so the caller must subscribe
    // to it or flatten it.
    model.controlsVisibleState.take(1L)
  }
}

fun progressIsOnBufferingWatchAndNotSeeking(playerStatesToControlProgressAnimation: EnumSet<PlayerState>): Function<PlayerState, Boolean> {
  return Function {
    // The set is held by reference, so later changes to it change this result.
    playerState ->
    playerStatesToControlProgressAnimation.contains(playerState)
  }
}

val currentlyPlayingAdOnTick = { player: FreeWheelVideoAdPlayer ->
  Function<Long, Any?> {
    // Reads the ad instance on each tick, so it follows whichever ad is playing then.
    player.currentlyPlayingAdInstance
  }
}

val analyticsContextOnAd = { manager: VideoAnalyticsManager ->
  Function<Ad, Any> {
    // Reads the context again for each ad.
    manager.analyticsContext
  }
}
