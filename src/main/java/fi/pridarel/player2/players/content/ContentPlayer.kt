/*
 * Provides the abstract base for content players, exposing playback state and lifecycle events as
 * Rx streams that other components subscribe to. Subclasses push values into these subjects.
 * Subclasses also implement seeking, releasing, freeing and reclaiming resources around ads, and
 * token refresh. load only publishes the context, so subscribers to loadContext react to each new
 * load. initViews must run before subclasses use contentContainer.
 */
package fi.pridarel.player2.players.content

import android.view.ViewGroup
import fi.pridarel.core.base.rx2.DefaultValueSubject
import fi.pridarel.core.base.rx2.RxLifecyclable
import fi.pridarel.core.base.utils.PlayerErrorEvent
import fi.pridarel.player2.data.Progress
import fi.pridarel.player2.fragments.playercontrols.ExpandedScreen
import fi.pridarel.player2.players.PositionDiscontinuityEvent
import fi.pridarel.player2.players.SeekEvent
import fi.pridarel.player2.players.domain.BasePlayerActions
import fi.pridarel.player2.players.domain.LoadContext
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

abstract class ContentPlayer : RxLifecyclable(), BasePlayerActions {

    var contentContainer: ViewGroup? = null
    val errorEvents = PublishSubject.create<PlayerErrorEvent>()
    val progress = DefaultValueSubject(Progress(0, 0, false))
    val buffering = DefaultValueSubject(false)
    val seekingNow = DefaultValueSubject(SeekEvent(false))
    val positionDiscontinuity = DefaultValueSubject(PositionDiscontinuityEvent(-1, -1))
    var expandedState = ExpandedScreen.NORMAL
    /**
     * This has no initial value, so subscribers get nothing until the first load. After that they
     * receive the latest context.
     */
    val loadContext = BehaviorSubject.create<LoadContext>()
    /**
     * These PublishSubjects do not replay, so events reach only observers already subscribed.
     */
    val contentEnded = PublishSubject.create<Unit>()
    val contentPaused = PublishSubject.create<Unit>()
    val contentResumed = PublishSubject.create<Unit>()
    val contentStarted = PublishSubject.create<Unit>()
    val seekCompleted = PublishSubject.create<Unit>()

    open fun initViews(contentContainer: ViewGroup?) {
        this.contentContainer = contentContainer
    }

    override fun load(context: LoadContext) {
        this.loadContext.onNext(context)
    }

    abstract fun seek(position: Int)
    abstract fun seekToLive()
    abstract fun releaseVideo()
    abstract fun stopPlaybackAndFreeResourcesForAd()
    abstract fun reclaimResourcesAfterAd()
    abstract val tokenProvider: ContentPlayerTokenProvider
    abstract fun needToRefreshPlaybackTokens(): Boolean
    abstract fun setLastMediaSourceToPlayer()
}
