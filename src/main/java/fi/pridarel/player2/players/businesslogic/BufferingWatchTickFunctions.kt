/*
 * Builds RxJava mapper functions for timed watching and DRM token reloads. The tick mapper counts
 * seconds only while content is buffering. The reload mapper turns a fresh token into a success or
 * failure result.
 */
package fi.pridarel.player2.players.businesslogic

import com.google.android.exoplayer2.extractor.PositionHolder

import fi.pridarel.core.gatling.data.DrmToken
import fi.pridarel.player2.players.content.ContentPlayerTokenReloadResult
import fi.pridarel.player2.players.domain.LoadContext
import fi.pridarel.player2.players.domain.PlayerState

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

val finishWavesForSafariOnPlaying: (PositionHolder) -> Function<PlayerState, Observable<Long>> = { contentPlayer ->
    Function<PlayerState, Observable<Long>> { playerState ->
        if (playerState == PlayerState.BufferingContent) {
            // Emits 1 through position, one per second starting at once, on the computation
            // scheduler. A position of 3 gives 1, 2 and 3 at 0, 1 and 2 seconds. A position of 0
            // completes without emitting.
            Observable.intervalRange(1L, contentPlayer.position, 0, 1, TimeUnit.SECONDS, Schedulers.computation())
        } else {
            // Any other state emits a single 0 and completes.
            Observable.just(0L)
        }
    }
}

val switchToObservable = { observable: Observable<*> ->
    Function<Unit, Observable<*>> {
        // Hands back the same captured stream on every Unit.
        observable
    }
}

// Reloads the load context with the new DRM token when the token is valid
val tokenReloadResult = { oldLoadContext: LoadContext ->
    Function<DrmToken, Single<ContentPlayerTokenReloadResult>> { token ->
        if (token.isValid()) {
            // The copy keeps all other fields and leaves the old context unchanged. The explicit
            // type lets both branches share the declared return type.
            Single.just<ContentPlayerTokenReloadResult>(
                    ContentPlayerTokenReloadResult.Success(oldLoadContext.copy(drmToken = token)))
        } else {
            // An invalid token still yields a value, so failure does not reach the error path.
            Single.just<ContentPlayerTokenReloadResult>(ContentPlayerTokenReloadResult.Failed)
        }
    }
}
