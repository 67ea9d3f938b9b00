/*
 * Base for ad players. Subclasses supply the ad streams and ad requests. This class holds the ad
 * overlay and the subjects that carry ad events, errors, progress and the load context.
 */
package fi.pridarel.player2.players.ad

import android.widget.FrameLayout

import fi.pridarel.core.base.rx2.DefaultValueSubject
import fi.pridarel.core.base.rx2.RxLifecyclable
import fi.pridarel.core.base.utils.PlayerErrorEvent
import fi.pridarel.player2.data.Ad
import fi.pridarel.player2.data.Progress
import fi.pridarel.player2.players.domain.BasePlayerActions
import fi.pridarel.player2.players.domain.LoadContext

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * Abstract definition of ad players.
 *
 */

abstract class AdPlayer : RxLifecyclable(), BasePlayerActions {

    /**
     * Stays null until initViews runs, and only initViews can set it.
     */
    var adOverlay: FrameLayout? = null
        private set

    /**
     * A PublishSubject delivers only events sent after a subscriber joins, so a late subscriber
     * misses earlier ad events.
     */
    val adCompleted = PublishSubject.create<Ad>()
    val adStarted = PublishSubject.create<Ad>()
    val adPaused = PublishSubject.create<Ad>()
    val adResumed = PublishSubject.create<Ad>()
    val adSlotCompleted = PublishSubject.create<Ad.AdType>()
    val errorEvents = PublishSubject.create<PlayerErrorEvent>()
    val progress = DefaultValueSubject(Progress(0, 0, false))
    /**
     * A BehaviorSubject, so a late subscriber still gets the latest load context.
     */
    val loadContext = BehaviorSubject.create<LoadContext>()

    fun initViews(adOverlay: FrameLayout) {
        this.adOverlay = adOverlay
    }

    abstract val adsLoaded: Observable<Boolean>

    abstract val currentAd: Observable<Ad>

    abstract val adBreaks: Observable<List<AdBreak>>

    abstract fun preRollsShown(): Boolean

    abstract fun requestAds(type: Ad.AdType, triggerPoint: Int, contentPosition: Int)

    /**
     * Does no loading itself; it only records the context in loadContext.
     */
    override fun load(context: LoadContext) {
        loadContext.onNext(context)
    }
}
