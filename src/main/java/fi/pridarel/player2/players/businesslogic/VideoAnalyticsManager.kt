/*
 * Builds one-shot analytics snapshots of the local player and sends a trick-play event when a
 * loaded video is released. Two status streams each build a PlayerStatus from the first value of
 * several player streams, one for ad playback and one for content. analyticsContext chooses
 * between them by player state and pairs the result with the current distributor. The consumers in
 * this package cast their input to AnalyticsContext and read both parts.
 */
package fi.pridarel.player2.players.businesslogic

import fi.pridarel.core.base.rx2.RxLifecyclable
import fi.pridarel.core.base.utils.logging.DevLog
import fi.pridarel.player2.analytics.types.ContextType
import fi.pridarel.player2.analytics.types.LogEventDistributor
import fi.pridarel.player2.analytics.types.LogEventType
import fi.pridarel.player2.data.PlayerStatus
import fi.pridarel.player2.players.SeekEvent
import fi.pridarel.player2.players.LocalPridarelPlayer
import fi.pridarel.player2.players.domain.PlayerState
import fi.pridarel.player2.players.domain.PlayerStates
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.zipWith
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class VideoAnalyticsManager(val localPlayer: LocalPridarelPlayer) : RxLifecyclable() {

    data class AnalyticsContext(
            val playerStatus: PlayerStatus,
            val eventDistributor: LogEventDistributor
    )

    /**
     * Both context streams take only the first value from here. A context is therefore produced
     * only once a distributor has been pushed, and the BehaviorSubject hands the latest one to
     * each later subscriber.
     */
    val logEventDistributor: BehaviorSubject<LogEventDistributor> = BehaviorSubject.create()

    /**
     * Each getter call builds a new stream. Because every source is cut to one item, combineLatest
     * emits at most once: after the first valid ad and one value from every other source.
     * bufferingTime is read when the getter is called, not when the stream emits.
     */
    val playerCurrentStatusPlayingAds: Observable<PlayerStatus>
        get() = Observables.combineLatest(
                localPlayer.latestLoadContext.take(1), // The latest LoadContext found
                localPlayer.currentAd.filter { it.isValid() }.take(1), // Wait for the first valid ad
                localPlayer.progressState.take(1), // Get progress
                localPlayer.playerState.take(1), // Get player state
                Observable.just(localPlayer.bufferingTime).take(1)
        ) { loadContext, ad, progress, playerState, bufferingTime ->
            // An ad plays at normal speed and is never seeking.
            PlayerStatus(mediaId = loadContext.mediaXml.mediaId, stateValue = playerState, progress = progress,
                    bufferingTimeInMs = bufferingTime, playbackSpeed = 1f, seekingNow = SeekEvent(false))
                    .also { it.loadContext = loadContext; it.ad = ad }
        }

    /**
     * This follows the same single-shot pattern for content. The contentStarted source only gates
     * the emission and its value is ignored. Playback speed comes from the shared
     * PlayerExtensionFeatures subject, converted to Float.
     */
    val playerCurrentStatusPlayingContent: Observable<PlayerStatus>
        get() = Observables.combineLatest(
                localPlayer.latestLoadContext.take(1),
                localPlayer.progressState.take(1),
                localPlayer.playerState.take(1),
                PlayerExtensionFeatures.playbackSpeed.behaviorSubject.take(1),
                Observable.just(localPlayer.bufferingTime).take(1),
                // Only emits once the content has started
                localPlayer.contentPlayer.switchMap { it.contentStarted }.take(1)
        ) { loadContext, progress, playerState, playbackSpeed, bufferingTime, _ ->
            PlayerStatus(mediaId = loadContext.mediaXml.mediaId, stateValue = playerState, progress = progress,
                    bufferingTimeInMs = bufferingTime, playbackSpeed = playbackSpeed.toFloat(), seekingNow = SeekEvent(false))
                    .also { it.loadContext = loadContext }
        }

    /**
     * If the player state changes before the chosen status emits, switchMap drops that pending
     * status and builds the other kind. The final take(1) and zipWith give at most one context per
     * subscription.
     */
    val analyticsContext: Observable<AnalyticsContext>
        get() = logEventDistributor.take(1)
                .zipWith(localPlayer.playerState.switchMap { state ->
                    // While an ad is playing the status describes the ad, otherwise the content
                    if (state == PlayerState.PlayingAd) playerCurrentStatusPlayingAds else playerCurrentStatusPlayingContent
                }.take(1))
                .map { (distributor, playerStatus) -> AnalyticsContext(playerStatus, distributor) }

    /**
     * Unlike analyticsContext, this always describes an ad whatever the player state, so it waits
     * until a valid ad appears.
     */
    val adAnalyticsContext: Observable<AnalyticsContext>
        get() = logEventDistributor.take(1)
                .zipWith(playerCurrentStatusPlayingAds.take(1))
                .map { (distributor, playerStatus) -> AnalyticsContext(playerStatus, distributor) }

    override fun onReleaseVideo() {
        // Only a state in PlayerStates.videoLoaded produces an event. In any other state, release
        // goes straight to the base class.
        if (PlayerStates.videoLoaded.contains(localPlayer.playerStateSync)) {
            // Delivery happens on the io scheduler, and the subscription is handed to
            // unsubscribeOnRelease.
            unsubscribeOnRelease(analyticsContext.observeOn(Schedulers.io()).subscribe {
                // Accumulates playing time up to this final status before the TRICK_PLAY event is
                // built.
                it.eventDistributor.accumulatePlayingTime(it.playerStatus)
                DevLog.d("LogEventDistributor", "trickPlay: ${it.playerStatus.playbackSpeed}")
                // Throws if no PRIDAREL sender is registered.
                it.eventDistributor.typeSenders[ContextType.PRIDAREL]!!.sendLogEvent(
                        LogEventType.TRICK_PLAY, it.eventDistributor.buildClipVariables(it.playerStatus), emptyMap())
            })
        }
        super.onReleaseVideo()
    }

}
