/*
 * Builds RxJava mapper functions for watching buffering stalls. Each one takes a collaborator and
 * returns a Function that reads it on every upstream item.
 */
package fi.pridarel.player2.players.businesslogic

import com.google.android.exoplayer2.extractor.PositionHolder

import fi.pridarel.player2.fragments.playercontrols.PlayerControlsViewModel
import fi.pridarel.player2.players.domain.PlayerState

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Compares the position seen earlier with the player's live position. If they are equal, playback
 * has not moved, so one Unit is emitted and the stream completes. Otherwise the stream stays
 * silent.
 */
val subscribeWavesForSafariBuffering = { contentPlayer: PositionHolder ->
    Function<Long, Observable<Any>> { lastAdvancingPosition ->
        // Emits only when the position has not advanced
        if (lastAdvancingPosition == contentPlayer.position) {
            Observable.just(Unit)
        } else {
            Observable.never()
        }
    }
}

val progressAndAnimateOnStateChange = { model: PlayerControlsViewModel ->
    Function<PlayerState, Any> {
        // Ignores the state and reruns the animation from the model's current progress.
        model.progressAndAnimate(model.progress())
    }
}

val analyticsContextOnEvent = { manager: VideoAnalyticsManager ->
    Function<Any, Any> {
        // Reads the context on each event rather than capturing it once.
        manager.analyticsContext
    }
}
