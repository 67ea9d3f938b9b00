package fi.pridarel.player2.players.ad.video

import android.app.Activity
import fi.pridarel.core.base.rx2.ActivityLifecycleProvider
import fi.pridarel.core.base.rx2.DefaultValueSubject
import fi.pridarel.core.player.PridarelEnv
import fi.pridarel.player2.data.Ad
import fi.pridarel.player2.players.MediaXmlOrAdBreaksFunction
import fi.pridarel.player2.players.ad.AdBreak
import fi.pridarel.player2.players.ad.AdPlayer
import fi.pridarel.player2.players.ad.AdsForPlayable
import fi.pridarel.player2.players.domain.PlayerState
import fi.pridarel.player2.players.domain.PlayerStates
import io.reactivex.Observable
import tv.freewheel.ad.interfaces.IAdInstance

/**
 * Ad player on FreeWheel. The FreeWheel library here serves no ads, so every content gets empty ad
 * slots: an ad request completes its slot at once and playback goes on with the content.
 */
class FreeWheelVideoAdPlayer(
    private val activity: Activity,
    private val lifecycleProvider: ActivityLifecycleProvider,
    private val env: PridarelEnv,
) : AdPlayer() {

    /** The ad slots of each loaded content. */
    val adContexts: Observable<AdsForPlayable> = loadContext.map { AdsForPlayable() }

    /** The ad playing now; null between ads. */
    var currentlyPlayingAdInstance: IAdInstance? = null
        private set

    private val ad = DefaultValueSubject(Ad.getNoAdInstance())
    private var preRollsShown = false

    override val adsLoaded: Observable<Boolean>
        get() = adContexts.map { true }

    override val currentAd: Observable<Ad>
        get() = ad.behaviorSubject

    @Suppress("UNCHECKED_CAST")
    override val adBreaks: Observable<List<AdBreak>>
        get() = MediaXmlOrAdBreaksFunction(this).apply(Unit) as Observable<List<AdBreak>>

    override fun preRollsShown(): Boolean = preRollsShown

    override fun requestAds(type: Ad.AdType, triggerPoint: Int, contentPosition: Int) {
        if (type == Ad.AdType.preroll) preRollsShown = true
        adSlotCompleted.onNext(type)
    }

    /** The ad overlay is shown while ads play. */
    fun showsAdOverlay(state: PlayerState): Boolean = PlayerStates.adPlayback.contains(state)

    fun initialize() {
        preRollsShown = false
    }

    override fun resume() {
    }

    override fun pause() {
    }

    fun release() {
        onRelease()
        onReleaseVideo()
    }
}
