/*
 * Adds expand, seek and playlist-advance commands to the load, resume and pause controls, and
 * exposes player output as RxJava Observables: current content and ad, state, progress,
 * end-credits flag, ad breaks and errors. Callers send commands through the methods and follow
 * their effects by subscribing to the streams.
 */
package fi.pridarel.player2.players.domain

import fi.pridarel.core.base.utils.PlayerErrorEvent
import fi.pridarel.core.gatling.data.MediaXml
import fi.pridarel.player2.data.Ad
import fi.pridarel.player2.data.Progress
import fi.pridarel.player2.fragments.playercontrols.ExpandedScreen
import fi.pridarel.player2.players.ad.AdBreak
import io.reactivex.Observable

interface PridarelPlayer: BasePlayerActions {
    fun expandVideo(expandedStatus: ExpandedScreen)

    val currentContent: Observable<MediaXml>

    val currentAd: Observable<Ad>

    val playerState: Observable<PlayerState>

    val progressState: Observable<Progress>

    val isContentAtEndCredits: Observable<Boolean>

    val adBreaks: Observable<List<AdBreak>>

    val exceptions: Observable<PlayerErrorEvent>

    fun seek(position: Int)

    fun seekToLive()

    fun loadNextInSequence()

    val currentAdProgress: Observable<Progress>

    val currentContentProgress: Observable<Progress>

    /**
     * Takes a relative offset, while seek takes a position; both are Int.
     */
    fun seekDelta(delta: Int)
}
