/*
 * Puts one content player and one ad player behind a single reactive player interface. A call to
 * load() only pushes a context onto loadContentEvents. The consumer that initialize() subscribes
 * handles it on the main thread, so a load has no effect until initialize() has run.
 * BehaviorSubjects hold the current content player, ad player and load context, and the public
 * streams switchMap onto whichever player is current. playerStateSubject is the shared state
 * machine, changed through changeState(). changeState() also adds up the time spent in
 * BufferingContent. Starting playback either requests a preroll or continues content, and
 * release() and releaseVideo() tear both players down.
 */
package fi.pridarel.player2.players

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import fi.pridarel.player2.players.content.TAG
import com.google.android.exoplayer2.extractor.PositionHolder

import fi.pridarel.core.base.rx2.DefaultValueSubject
import fi.pridarel.core.base.rx2.RxLifecyclable
import fi.pridarel.core.base.utils.PlayerErrorEvent
import fi.pridarel.core.base.utils.logging.DevLog
import fi.pridarel.core.gatling.data.MediaXml
import fi.pridarel.core.gatling.v2.GatlingRepository
import fi.pridarel.core.gatling.v2.AdOverlayVisibilityFunction
import fi.pridarel.core.history.HistoryItemType
import fi.pridarel.core.player.PridarelEnv
import fi.pridarel.player2.data.Accumulator
import fi.pridarel.player2.data.Ad
import fi.pridarel.player2.data.Progress
import fi.pridarel.player2.players.ad.AdBreak
import fi.pridarel.player2.players.ad.AdPlayer
import fi.pridarel.player2.players.ad.video.FreeWheelVideoAdPlayer
import fi.pridarel.player2.players.businesslogic.UnfinishedManager
import fi.pridarel.player2.players.businesslogic.UnfinishedPosition
import fi.pridarel.player2.players.businesslogic.VideoAnalyticsManager
import fi.pridarel.player2.players.content.AbstractExoContentPlayer
import fi.pridarel.player2.players.content.ContentPlayer
import fi.pridarel.player2.players.content.ContentPlayerTokenReloadResult
import fi.pridarel.player2.players.businesslogic.PridarelPlayerErrorEvent
import fi.pridarel.player2.players.domain.LoadContext
import fi.pridarel.player2.players.domain.PridarelPlayer
import fi.pridarel.player2.players.domain.PlayerState
import fi.pridarel.player2.players.domain.PlayerStates

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import tv.freewheel.utils.cookie.AndroidCookieStore

/**
 * Subclasses supply the player factories, the persistence of unfinished positions, and the canLoad
 * test that decides whether a content player can be reused.
 */
abstract class LocalPridarelPlayer(
        val env: PridarelEnv,
        val gatlingRepository: GatlingRepository)
    : RxLifecyclable(), PridarelPlayer {

    abstract fun createAdPlayer(mediaXml: MediaXml): AdPlayer
    abstract fun createContentPlayer(mediaXml: MediaXml): ContentPlayer
    abstract fun deleteUnfinished(contentId: String, contentType: HistoryItemType)
    abstract fun saveUnfinished(position: UnfinishedPosition)
    /**
     * initializeContentPlayer keeps the existing content player when this returns true; on false
     * it releases that player and creates a new one.
     */
    abstract fun canLoad(currentPlayer: ContentPlayer, mediaXml: MediaXml): Boolean

    /**
     * Both views are optional; preparePlayers skips initViews for any of them that is null when it
     * runs.
     */
    var adOverlayProvider: FrameLayout? = null
    var contentContainerProvider: ViewGroup? = null

    /**
     * A BehaviorSubject keeps its latest value, so .value reads the current player synchronously
     * and new subscribers to the derived streams receive it at once.
     */
    val adPlayer = BehaviorSubject.create<AdPlayer>()
    val contentPlayer = BehaviorSubject.create<ContentPlayer>()
    val latestLoadContext = BehaviorSubject.create<LoadContext>()
    /**
     * This is a PublishSubject, so contexts sent before initialize() subscribes are not delivered
     * to the load consumer.
     */
    val loadContentEvents = PublishSubject.create<LoadContext>()

    val playerStateSubject = DefaultValueSubject(PlayerState.NotLoaded)
    val adsShownTimestamp = DefaultValueSubject(0L)
    val midStreamCheckTimestamp = DefaultValueSubject(0L)
    /**
     * Wall-clock milliseconds at which BufferingContent began; 0 means content is not currently
     * buffering.
     */
    var bufferingSince: Long = 0L
    /**
     * Set when a load arrives with autostart off; resume() then calls startPlayback instead of
     * continuing content.
     */
    var needToStartPlaybackOnResume = false
    /**
     * Stays -1 until startPlayingVideo copies the value from the load context.
     */
    var midrollTriggerPoint = -1

    @Suppress("LeakingThis", "MemberVisibilityCanBePrivate")
    val playerErrorEvents = PublishSubject.create<PlayerErrorEvent>()
    val sleepTimerChoiceInMinutes = PublishSubject.create<Int>()

    val videoAnalyticsManager = VideoAnalyticsManager(this)
    val unfinishedManager = UnfinishedManager()
    val bufferingWatch = PositionHolder().apply { position = 1 }
    val bufferingTime = Accumulator()

    @Suppress("LeakingThis")
    open val contentPassedAccessChecksEvent = PublishSubject.create<Unit>()

    fun addErrorEvent(errorEvent: PlayerErrorEvent) = playerErrorEvents.onNext(errorEvent)

    /**
     * switchMap drops the previous ad player's stream as soon as a new ad player is published.
     */
    override val adBreaks: Observable<List<AdBreak>> get() =
            adPlayer.switchMap { it.adBreaks }

    override val currentAd: Observable<Ad> get() =
            adPlayer.switchMap { it.currentAd }

    /**
     * Ad progress follows the latest ad player. Ad players created later replace the earlier
     * one in this stream.
     */
    override val currentAdProgress: Observable<Progress> get() =
            adPlayer.switchMap { it.progress.behaviorSubject }

    /**
     * changeState already ignores a repeated state, and distinctUntilChanged also filters repeats
     * for subscribers.
     */
    override val playerState: Observable<PlayerState> get() =
            playerStateSubject.behaviorSubject.distinctUntilChanged()

    val playerStateSync: PlayerState
        get() = playerStateSubject.value

    /**
     * Every state emission rebuilds the progress source through ProgressOrMediaStreamFunction, and
     * the result is cast to Observable<Progress>.
     */
    override val progressState: Observable<Progress> get() =
            playerStateSubject.behaviorSubject.switchMap { ProgressOrMediaStreamFunction(this).apply(it) as Observable<Progress> }

    /**
     * Like ad progress, this follows the latest content player published.
     */
    override val currentContentProgress: Observable<Progress> get() =
            contentPlayer.switchMap { it.progress.behaviorSubject }

    override val currentContent: Observable<MediaXml> get() =
            latestLoadContext.map { it.mediaXml }

    /**
     * Emits nothing until both a load context and a content player exist, and then recomputes on
     * every new load or progress tick.
     */
    override val isContentAtEndCredits: Observable<Boolean> get() =
            Observables.combineLatest(latestLoadContext, contentPlayer.switchMap { it.progress.behaviorSubject })
                    .map { EndCreditsPairMapper.apply(it) as Boolean }

    /**
     * The !! throws if no load context has been published yet, so resume and startPlayback depend
     * on an earlier load.
     */
    val loadContextSync: LoadContext
        get() = latestLoadContext.value!!

    /**
     * Looks up a JUnit class by name; any exception, such as ClassNotFoundException, gives false.
     */
    fun isTestMode(): Boolean
            = try {
                Class.forName("org.junit.rules.TestRule")
                true
            } catch (e: Exception) {
                false
            }

    /**
     * Suppresses an error event equal to the one just emitted; what counts as equal depends on
     * PlayerErrorEvent.
     */
    override val exceptions: Observable<PlayerErrorEvent> get() = playerErrorEvents.distinctUntilChanged()

    open fun initialize() {
        DevLog.i(TAG(this), "initialize")
        // Registering with unsubscribeOnRelease ends the load consumer on release(), and observeOn
        // runs it on the main thread whatever thread called load().
        unsubscribeOnRelease(
                loadContentEvents.observeOn(AndroidSchedulers.mainThread()).subscribe(LocalPridarelPlayerConsumer(this, 0)))

        // A content player that is already published is initialized as well; the cast requires an
        // AbstractExoContentPlayer.
        contentPlayer.value?.let { it ->
            (it as AbstractExoContentPlayer).initialize()
        }
    }

    override fun load(context: LoadContext) {
        loadContentEvents.onNext(context)
    }

    override fun loadNextInSequence() {
        pause()
        // Only valid content is used, and its next-in-sequence result is mapped to a new
        // LoadContext.
        val nextSequence = currentContent.filter(ValidContentFilter)
                .switchMap { NextInSequenceOrPlayersFunction(this, 0).apply(it) as Observable<Pair<MediaXml, MediaXml>> }.map(NextLoadContextMapper)

        // take(1) lets only the first result continue; because it is registered with
        // unsubscribeOnReleaseVideo, a lookup still pending is cancelled by releaseVideo.
        unsubscribeOnReleaseVideo(nextSequence.take(1).subscribe(LoadContinueOrPauseAdConsumer(this, 0)))
    }

    /**
     * Pauses whichever players exist without changing playerState.
     */
    override fun pause() {
        DevLog.i(TAG(this), "Pause")
        contentPlayer.value?.let { it ->
            (it as AbstractExoContentPlayer).pause()
        }
        adPlayer.value?.let { it ->
            (it as FreeWheelVideoAdPlayer).pause()
        }
    }

    /**
     * With both players present, a pending autostart wins, then ended content reloads from start
     * time 0, and otherwise continuePlayback with isPrepare false falls through to doResume. If
     * either player is missing, doResume runs directly.
     */
    override fun resume() {
        val contentPlayer = contentPlayer.value
        val adPlayer = adPlayer.value
        if (contentPlayer != null && adPlayer != null) {
            when {
                needToStartPlaybackOnResume -> startPlayback(contentPlayer, adPlayer)
                playerStateSubject.value == PlayerState.EndedContent ->
                    load(loadContextSync.copy(startTime = 0))
                else -> continuePlayback(contentPlayer, false)
            }
        } else {
            doResume()
        }
    }

    /**
     * Acts on the current state only. Ad states resume the ad player and content states resume the
     * content player. Loading also resumes content when the loaded mediaId equals -2147483647, and
     * any other state does nothing.
     */
    fun doResume() {
        DevLog.i(TAG(this), "DoResume")

        val contentPlayer = contentPlayer.value
        val adPlayer = adPlayer.value

        val latestPlayerState = playerStateSync
        when {
            PlayerStates.adPlayback.contains(latestPlayerState) -> {
                adPlayer?.resume()
            }
            latestPlayerState == PlayerState.EndedContent -> {
                seek(1) // Seek to beginning
            }
            PlayerStates.contentPlayback.contains(latestPlayerState) -> {
                contentPlayer?.resume()
            }
            latestPlayerState == PlayerState.Loading &&
                latestLoadContext.value?.mediaXml?.mediaId == -2147483647 -> {
                contentPlayer?.resume()
            }
        }
    }

    /**
     * With isPrepare true the media source is set up again, possibly after a token refresh; with
     * false this only delegates to doResume.
     */
    fun continuePlayback(contentPlayer: ContentPlayer, isPrepare: Boolean) {
        DevLog.i(TAG(this), "ContinuePlayback")

        // Continue content playback after ad break or resume content playback if player is empty
        if (isPrepare) {
            val latestLoadContext = loadContextSync
            val contentProgress = contentPlayer.progress.value

            // Picks the start position. Nonzero progress wins; otherwise live starts at 0 and
            // other content at the context's startTime. For example, current 45 gives 45, and
            // current 0 with startTime 120 and not live gives 120.
            val curPosition = when {
                contentProgress.current != 0 -> contentProgress.current.toLong()
                else -> when {
                    contentProgress.live -> 0L
                    else -> latestLoadContext.startTime
                }
            }
            // Runs before either branch, so the media source is set only after this call.
            contentPlayer.reclaimResourcesAfterAd()

            when {
                // Stale tokens are reloaded with curPosition as the start time. A non-success
                // result becomes a Forbidden error and a stream failure becomes a PlaybackError.
                // The subscription ends with releaseVideo.
                contentPlayer.needToRefreshPlaybackTokens() ->
                    unsubscribeOnReleaseVideo(
                            contentPlayer.tokenProvider.reloadTokensForLoadContext(latestLoadContext.copy(startTime = curPosition))
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(
                                        { result: ContentPlayerTokenReloadResult ->
                                            // Fresh tokens reload the content where it stopped.
                                            when (result) {
                                                is ContentPlayerTokenReloadResult.Success -> {
                                                    contentPlayer.load(result.newLoadContext)
                                                    contentPlayer.setLastMediaSourceToPlayer()
                                                }
                                                else -> addErrorEvent(PridarelPlayerErrorEvent(PlayerErrorEvent.Type.Forbidden, "Playback tokens could not be renewed"))
                                            }
                                        },
                                        { error: Throwable -> addErrorEvent(PridarelPlayerErrorEvent(PlayerErrorEvent.Type.PlaybackError, "Playback token reload failed", error)) }))
                else -> contentPlayer.setLastMediaSourceToPlayer()
            }
        } else {
            doResume()
        }
    }

    /**
     * Does nothing without a content player; the position is passed on unchanged.
     */
    override fun seek(position: Int) {
        val progress = contentPlayer.value?.progress?.value
        DevLog.i(TAG(this), "Seek $position, currently $progress")

        contentPlayer.value?.seek(position)
    }

    override fun seekDelta(delta: Int) {
        val progress = contentPlayer.value?.progress?.value ?: Progress(0, 0, false)
        // Clamps to the range 0 to max. With current 100 and max 300, a delta of -150 gives 0 and
        // +250 gives 300. With no player, Progress(0, 0, false) always yields 0.
        seek(Math.max(0, Math.min(progress.current + delta, progress.max)))
    }

    override fun seekToLive() {
        DevLog.i(TAG(this), "SeekToLive")

        contentPlayer.value?.seekToLive()
    }

    /**
     * Ends lifetime subscriptions through onRelease, then per-video ones through releaseVideo,
     * then releases both player objects and analytics.
     */
    open fun release() {
        onRelease()
        releaseVideo()
        contentPlayer.value?.let { it ->
            (it as AbstractExoContentPlayer).release()
        }
        adPlayer.value?.let { it ->
            (it as FreeWheelVideoAdPlayer).release()
        }
        videoAnalyticsManager.onRelease()
        // Any Throwable from the cookie-store lookup is caught, and its stack trace is printed
        // only when isTestMode() is false.
        try {
            AndroidCookieStore.getAndroidCookieStore()
        } catch (t: Throwable) { // If test
            if (!isTestMode()) {
                t.printStackTrace()
            }
        }
    }

    /**
     * Ends per-video subscriptions, releases the content player's video and the ad player, zeroes
     * the mid-stream timestamp and returns the state to NotLoaded. The content player object stays
     * published in contentPlayer.
     */
    open fun releaseVideo() {
        TAG(this)

        onReleaseVideo()
        contentPlayer.value?.releaseVideo()
        adPlayer.value?.let { it ->
            (it as FreeWheelVideoAdPlayer).release()
        }

        try {
            AndroidCookieStore.getAndroidCookieStore()
        } catch (t: Throwable) { // If test
            if (!isTestMode()) {
                t.printStackTrace()
            }
        }
        videoAnalyticsManager.onReleaseVideo()
        midStreamCheckTimestamp.onNext(0)
        changeState(PlayerState.NotLoaded)
    }

    fun startPlayback(contentPlayer: ContentPlayer, adPlayer: AdPlayer) {
        // Cleared first so that a later resume() does not start playback again.
        needToStartPlaybackOnResume = false
        // A preroll is requested only if the ad player has shown none, the context says none was
        // played, and no ad state is active. In every other case content continues with isPrepare
        // true.
        val shouldRequestPreroll = !adPlayer.preRollsShown()
                && !loadContextSync.prerollsPlayed
                && !PlayerStates.adPlayback.contains(playerStateSync)
        if (shouldRequestPreroll) {
            // Content is stopped and the state set to BufferingAd before the request, so observers
            // see ad buffering while the preroll loads.
            pauseContentForAdPlayback()
            changeState(PlayerState.BufferingAd)
            adPlayer.requestAds(Ad.AdType.preroll, 0, contentPlayer.progress.value.current)
        } else {
            continuePlayback(contentPlayer = contentPlayer, isPrepare = true)
        }
    }

    fun pauseContentForAdPlayback() {
        DevLog.i(TAG(this), "StopContentForAdPlayback")

        contentPlayer.value?.stopPlaybackAndFreeResourcesForAd()
    }

    /**
     * Reuses the current player when canLoad accepts it, or creates and initializes one when there
     * is none or it is rejected. The returned player is not pushed to contentPlayer here.
     */
    fun initializeContentPlayer(loadContext: LoadContext): ContentPlayer {
        var currentPlayer = contentPlayer.value
        if (currentPlayer == null) {
            currentPlayer = createContentPlayer(loadContext.mediaXml)
            (currentPlayer as AbstractExoContentPlayer).initialize()
            TAG(this)
        } else if (!canLoad(currentPlayer, loadContext.mediaXml)) {
            (currentPlayer as AbstractExoContentPlayer).release()
            currentPlayer = createContentPlayer(loadContext.mediaXml)
            TAG(this)
            (currentPlayer as AbstractExoContentPlayer).initialize()
        }
        return currentPlayer
    }

    /**
     * The ad player is replaced on every call: any previous one is released, and a new one is
     * created and initialized.
     */
    fun initializeAdPlayer(loadContext: LoadContext): AdPlayer {
        val currentPlayer = adPlayer.value
        if (currentPlayer != null) {
            (currentPlayer as FreeWheelVideoAdPlayer).release()
        }
        val newPlayer = createAdPlayer(loadContext.mediaXml) as FreeWheelVideoAdPlayer
        newPlayer.initialize()
        return newPlayer
    }

    fun preparePlayers(contentPlayer: ContentPlayer, adPlayer: AdPlayer) {
        TAG(this)
        val contentContainer = contentContainerProvider
        if (contentContainer != null) {
            contentPlayer.initViews(contentContainer)
        }
        val adOverlay = adOverlayProvider
        if (adOverlay != null) {
            adPlayer.initViews(adOverlay)
        }
        val freeWheelVideoAdPlayer = adPlayer as FreeWheelVideoAdPlayer

        // Overlay visibility is recomputed for each ad context from playerState. The subscription
        // is tied to this ad player's release, so it ends when initializeAdPlayer or releaseVideo
        // releases that player.
        freeWheelVideoAdPlayer.unsubscribeOnRelease(adPlayer.adContexts
                .switchMap { AdOverlayVisibilityFunction(playerState, adPlayer).apply(it) as Observable<Boolean> }
                .subscribe { visible -> adPlayer.adOverlay?.visibility = if (visible) View.VISIBLE else View.GONE })
    }

    fun startPlayingVideo(contentPlayer: ContentPlayer, adPlayer: AdPlayer, loadContext: LoadContext) {
        // Per-load counters are reset before playback starts, so buffering time and the ads
        // timestamp count from zero for the new content.
        bufferingTime.currentValue = 0
        midrollTriggerPoint = loadContext.midrollTriggerPoint
        adsShownTimestamp.onNext(0)
        contentPassedAccessChecksEvent.onNext(Unit)
        if (loadContext.autostart) {
            startPlayback(contentPlayer, adPlayer)
        } else {
            changeState(PlayerState.PausedContent)
            needToStartPlaybackOnResume = true
        }
    }

    fun changeState(playerState: PlayerState) {
        // The early return keeps a repeated BufferingContent from restarting bufferingSince.
        if (playerStateSubject.value == playerState) {
            return
        }

        TAG(this)

        if (playerState == PlayerState.BufferingContent) {
            bufferingSince = System.currentTimeMillis()
        } else if (bufferingSince > 0) {
            bufferingTime.currentValue += System.currentTimeMillis() - bufferingSince
            bufferingSince = 0
            TAG(this)
        }
        playerStateSubject.onNext(playerState)
    }

    /**
     * Groups progress, ad breaks, state and both players into one value.
     */
    data class MidrollCheckContext(
            val progress: Progress,
            val adBreaks: List<AdBreak>,
            val playerState: PlayerState,
            val adPlayer: AdPlayer,
            val contentPlayer: ContentPlayer )}
