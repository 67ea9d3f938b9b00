/*
 * Sets up and drives one video's playback from values pushed into it, choosing what to do by
 * lambdaId. A LoadContext causes several steps in order. The previous video is released. Content
 * and ad players are created, prepared and pushed into the player's contentPlayer and adPlayer
 * subjects. Playback starts either at once or after the geo block, access check and ad-loaded
 * streams have each produced a value. Most later chains switchMap on those two subjects, so they
 * follow whichever player instance is current. Every subscription made here is registered through
 * unsubscribeOnReleaseVideo, either the player's or the analytics manager's. Error, ad and
 * buffering values only change the player's error list or state.
 */
package fi.pridarel.player2.players

import fi.pridarel.player2.players.content.TAG
import com.google.android.exoplayer2.extractor.PositionHolder

import fi.pridarel.core.base.rx2.RetryWithDelayOrEmpty
import fi.pridarel.core.base.utils.PlayerErrorEvent
import fi.pridarel.core.base.utils.helpers.WebUtils
import fi.pridarel.core.gatling.data.GeoBlock
import fi.pridarel.core.gatling.v2.LogEventDistributorMapper
import fi.pridarel.core.gatling.v2.DrmTokenErrorOrFinishedFunction
import fi.pridarel.core.gatling.v2.GeoBlockResponseParser
import fi.pridarel.core.gatling.v2.GeoBlockErrorFallback
import fi.pridarel.core.gatling.v2.AccessCheckCall
import fi.pridarel.core.player.PridarelEnv
import fi.pridarel.core.player.PridarelEnvOptions
import fi.pridarel.player2.data.Ad
import fi.pridarel.player2.analytics.implementation.json.HeartBeatSpec
import fi.pridarel.player2.analytics.types.LogEventDistributor
import fi.pridarel.player2.players.businesslogic.AdEndSender
import fi.pridarel.player2.players.businesslogic.AdStartedConsumer
import fi.pridarel.player2.players.businesslogic.ConcatThenSwitchMap
import fi.pridarel.player2.players.businesslogic.ContentStartSender
import fi.pridarel.player2.players.businesslogic.PauseSender
import fi.pridarel.player2.players.businesslogic.SleepTimerSender
import fi.pridarel.player2.players.businesslogic.TimerMapper
import fi.pridarel.player2.players.businesslogic.VideoStartedConsumer
import fi.pridarel.player2.data.Progress
import fi.pridarel.player2.players.ad.AdBreak
import fi.pridarel.player2.players.ad.AdPlayer
import fi.pridarel.player2.players.content.ContentPlayer
import fi.pridarel.player2.players.businesslogic.BooleanTrue
import fi.pridarel.player2.players.businesslogic.UnfinishedContentFunction
import fi.pridarel.player2.players.businesslogic.UnfinishedRippleFunction
import io.reactivex.functions.Function5
import fi.pridarel.player2.players.businesslogic.BooleanToUnit
import fi.pridarel.player2.players.businesslogic.finishWavesForSafariOnPlaying
import fi.pridarel.player2.players.businesslogic.subscribeWavesForSafariBuffering
import fi.pridarel.player2.players.businesslogic.UnfinishedManager
import fi.pridarel.player2.players.content.ProgressPredicate
import fi.pridarel.player2.players.businesslogic.VideoAnalyticsManager
import fi.pridarel.player2.players.businesslogic.AdResumedAndHideDelay
import fi.pridarel.player2.players.businesslogic.analyticsContextOnEvent
import fi.pridarel.player2.players.domain.LoadContext
import fi.pridarel.player2.players.domain.PlayerState
import fi.pridarel.player2.players.domain.PlayerStates

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.security.NoSuchAlgorithmException
import java.util.EnumSet
import java.util.HashMap

import kotlin.Unit

/**
 * The Consumer branches on lambdaId. Id 0 takes a LoadContext and sets up every subscription for
 * one video; id 2 forwards a PlayerErrorEvent; id 3 takes an Ad and moves to BufferingAd; any other
 * id takes a Boolean buffering flag. A value of the wrong type for the id fails at the cast.
 */
class LocalPridarelPlayerConsumer(player: LocalPridarelPlayer, lambdaId: Int) : Consumer<Any> {
    /**
     * Fixed at construction and picks the branch in accept. The same class is subscribed again
     * below with id 2 for content errors and id 1 for buffering flags, so one type serves several
     * streams.
     */
    @JvmField
    val lambdaId: Int = lambdaId
    /**
     * The player whose subjects, state and helpers every branch reads and writes.
     */
    @JvmField
    val player: LocalPridarelPlayer = player

    /**
     * Does no thread switching of its own, so each branch runs on the thread the upstream stream
     * delivers on.
     */
    override fun accept(item: Any) {
        when (this.lambdaId) {
            0 -> {
                // A value of any other type throws here, before releaseVideo runs.
                val loadContext: LoadContext = item as LoadContext
                // on LoadContext emit
                TAG(player)
                // Called before anything for the new video is built, so whatever releaseVideo
                // clears cannot include the players or subscriptions wired below.
                player.releaseVideo()
                // The new context is published before the state becomes Loading, so an observer
                // reacting to Loading can already read it from latestLoadContext.
                player.latestLoadContext.onNext(loadContext)
                player.changeState(PlayerState.Loading)
                // When mediaId equals the tested value, no geo block or access check runs, and
                // startPlayingVideo gets the LoadContext straight away. Any other id goes through
                // the combined checks below.
                if (loadContext.mediaXml.mediaId == -2147483647) {
                    val initializeContentPlayer = player.initializeContentPlayer(loadContext)
                    val initializeAdPlayer = player.initializeAdPlayer(loadContext)
                    // Players are prepared before being pushed into the subjects, so every
                    // switchMap below receives instances that preparePlayers has already handled.
                    player.preparePlayers(initializeContentPlayer, initializeAdPlayer)
                    player.contentPlayer.onNext(initializeContentPlayer)
                    player.adPlayer.onNext(initializeAdPlayer)
                    player.startPlayingVideo(initializeContentPlayer, initializeAdPlayer, loadContext)
                } else {
                    val initializeContentPlayer = player.initializeContentPlayer(loadContext)
                    val initializeAdPlayer = player.initializeAdPlayer(loadContext)
                    player.preparePlayers(initializeContentPlayer, initializeAdPlayer)
                    // Only this branch feeds the ad player's own loadContext subject. The direct
                    // branch above leaves it untouched.
                    initializeAdPlayer.loadContext.onNext(loadContext)
                    player.contentPlayer.onNext(initializeContentPlayer)
                    player.adPlayer.onNext(initializeAdPlayer)
                    // Accesschecks starting
                    TAG(player)
                    val mediaXml = loadContext.mediaXml
                    // Supplies the API, key and account used for both the geo block request and
                    // the access check.
                    val gatlingRepository = player.gatlingRepository
                    // Without a geo block check url the content is never geo blocked
                    val observableOnErrorReturn: Observable<GeoBlock> = if (mediaXml.geoblockCheckUrl.isBlank()) {
                        Observable.just(GeoBlock.NOT_BLOCKED)
                    } else {
                        // The gatling token is passed only when it is non-empty and null
                        // otherwise. GeoBlockResponseParser maps the response, and onErrorReturn
                        // replaces any failure with GeoBlockErrorFallback's value. A failed
                        // request therefore yields a GeoBlock instead of an error reaching
                        // combineLatest.
                        gatlingRepository.gatlingApi.getGeoBlock(
                                mediaXml.geoblockCheckUrl,
                                gatlingRepository.pridarelEnvOptions.gatlingApiKey,
                                if (gatlingRepository.account.getGatlingTokenSynchronous().isEmpty()) null
                                else gatlingRepository.account.getGatlingTokenSynchronous().value
                        ).toObservable()
                                .map(GeoBlockResponseParser.INSTANCE)
                                .onErrorReturn(GeoBlockErrorFallback.INSTANCE) as Observable<GeoBlock>
                    }
                    // take(1) keeps at most one geo block verdict. doOnEach sees the value and the
                    // completion that follows it.
                    val doOnEach = observableOnErrorReturn.take(1).doOnEach(CheckCompletedOrPlayConsumer(player, 0))
                    // The access check runs through reAuthWrapperRetrofit, and take(1) again
                    // limits it to its first result.
                    val doAccessChecks = gatlingRepository.reAuthWrapperRetrofit(AccessCheckCall(gatlingRepository, mediaXml) as () -> Observable<Any>)
                            .take(1)
                            .doOnEach(AccessCheckLogOrNotPlayingAdFilter(player, 0))
                    // Follows adsLoaded of whichever ad player is current. Only values passing
                    // LoadedFilter count, and only the first of them.
                    val switchMap = player.adPlayer.switchMap { it.adsLoaded }
                    val filter = switchMap.filter(LoadedFilter)
                    val take = filter.take(1)
                    // combineLatest emits only after all three sources have produced a value, and
                    // since each takes one it emits at most once. Example: geo block at 1s, access
                    // check at 2s, ads loaded at 3s give one combined value at 3s.
                    // AccessCheckCombiner maps that value, and startPlayingVideo gets the result
                    // on the main thread. If a source completes empty, nothing starts from here.
                    // Errors go to SeekBackwardsHandler with id 0.
                    player.unsubscribeOnReleaseVideo(
                            Observable.combineLatest(doOnEach, doAccessChecks,
                                    take.doOnEach(CheckCompletedOrPlayConsumer(player, 0)),
                                    AccessCheckCombiner<Any, Any, Any, LoadContext>(player, loadContext))
                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ checked -> player.startPlayingVideo(initializeContentPlayer, initializeAdPlayer, checked) },
                                            SeekBackwardsHandler(player, 0))
                    )
                }
                // The analytics variables and log distributor are set up only outside test mode
                // and not for audiobooks.
                if (!player.isTestMode() && !loadContext.mediaXml.isAudioBook()) {
                    val env: PridarelEnv = player.env
                    val passthroughVariables = loadContext.mediaXml.passthroughVariables
                    val shogunIdSynchronous = env.account.getShogunIdSynchronous()
                    // Working on a copy leaves passthroughVariables unchanged, so the duration
                    // lookup further down still reads the original map.
                    val variables = HashMap(passthroughVariables)
                    variables.put("player_name", env.options.playerName)
                    // client_site is filled from playerName, the same value as player_name.
                    variables.put("client_site", env.options.playerName)
                    val options: PridarelEnvOptions = env.options
                    // TV is checked first, so a device flagged both TV and tablet reports "TV
                    // Device".
                    variables.put("platform_type",
                            if (options.isTV) "TV Device" else if (options.isTablet) "Tablet" else "Mobile Phone")
                    variables.put("player_type", "app")
                    variables.put("player_version", env.options.applicationVersion)
                    variables.put("page_name", env.options.packageName)
                    // md5 can throw NoSuchAlgorithmException. Both keys then fall back to the
                    // values in the catch. scapi_id becomes "anon" for a blank id, while
                    // scapi_id_e is hashed even then.
                    try {
                        variables.put("scapi_id",
                                if (shogunIdSynchronous.isBlank()) "anon" else WebUtils.md5(shogunIdSynchronous))
                        variables.put("scapi_id_e", WebUtils.md5(shogunIdSynchronous))
                    } catch (e: NoSuchAlgorithmException) {
                        variables.put("scapi_id", "anon")
                        variables.put("scapi_id_e", "")
                    }
                    variables.put("mirrored", "0")
                    variables.put("ab", "false")
                    variables.put("service_name", env.options.service)
                    variables.put("service_role", env.account.getOVPAuthTokenSynchronous().userRole)
                    val packageName = env.options.packageName
                    // UTF-8 is a charset every Java platform must support, so the exception is
                    // only rethrown unchecked to satisfy the checked signature.
                    val browserUrl: String = try {
                        URLEncoder.encode(packageName, "UTF-8")
                    } catch (e: UnsupportedEncodingException) {
                        throw RuntimeException(e)
                    }
                    variables.put("browser_url", browserUrl)
                    // The marketing_consent key is written only on TV devices.
                    if (env.options.isTV) {
                        variables.put("marketing_consent", "0")
                    }
                    variables.put("gacid", env.options.gacid)
                    variables.put("eid", "androidadid:" + env.options.androidAdId)
                    variables.put("advertising_id", env.options.androidAdId)
                    variables.put("current_site", env.options.nsSite)
                    variables.put("gaid", env.options.gaid)
                    // Boolean options go out as "1" or "0", except consent_odc, which uses OPTIN
                    // or OPTOUT.
                    variables.put("pne", if (env.options.pushNotificationsEnabled) "1" else "0")
                    variables.put("consent_odc", if (env.options.isOdcTargetingEnabled) "OPTIN" else "OPTOUT")
                    // The consent purpose and SP flags are sent only off TV, so TV requests carry
                    // neither these keys nor custom_purposes.
                    if (!env.options.isTV) {
                        variables.put("consent_p1", if (env.options.consentPurpose1) "1" else "0")
                    }
                    if (!env.options.isTV) {
                        variables.put("spad", if (env.options.consentSPAD) "1" else "0")
                        variables.put("spam", if (env.options.consentSPAM) "1" else "0")
                        variables.put("spcx", if (env.options.consentSPCX) "1" else "0")
                        variables.put("spma", if (env.options.consentSPMA) "1" else "0")
                        variables.put("sppd", if (env.options.consentSPPD) "1" else "0")
                        // custom_purposes repeats the five flags in a fixed order. Example: all
                        // consents true gives "sppd: 1,spcx: 1,spam: 1,spma: 1,spad: 1".
                        val sppd = "sppd: " + (if (env.options.consentSPPD) "1" else "0")
                        val spcx = "spcx: " + (if (env.options.consentSPCX) "1" else "0")
                        val spam = "spam: " + (if (env.options.consentSPAM) "1" else "0")
                        val spma = "spma: " + (if (env.options.consentSPMA) "1" else "0")
                        val spad = "spad: " + (if (env.options.consentSPAD) "1" else "0")
                        variables.put("custom_purposes", "$sppd,$spcx,$spam,$spma,$spad")
                    }
                    // Values already supplied by the passthrough variables win. Only missing keys
                    // get the default.
                    if (!variables.containsKey("m4_program_id")) {
                        variables.put("m4_program_id", "")
                    }
                    if (!variables.containsKey("m4_production_id")) {
                        variables.put("m4_production_id", "")
                    }
                    // content_length is copied from duration only when it is absent and duration
                    // exists. Example: duration "1800" with no content_length yields
                    // content_length "1800".
                    if (!variables.containsKey("content_length") && passthroughVariables.containsKey("duration")) {
                        variables.put("content_length", passthroughVariables.get("duration"))
                    }
                    // The logger ini is mapped, retried through RetryWithDelayOrEmpty and cut to
                    // its first value. This gives a one-shot stream that may end without a value.
                    val loggerIni = player.env.analyticsApi.getLoggerIni("https://config.video-platform.example/logger/logger-ini.json")
                            .map(LoggerSpecOrElapsedTimeFunction(player))
                            .toObservable()
                            .retryWhen(RetryWithDelayOrEmpty(3, 1000))
                            .take(1)
                    val targetIni = player.env.analyticsApi.getTargetIni("https://config.video-platform.example/target/target-ini.json")
                            .map(LoggerSpecOrElapsedTimeFunction(player))
                            .toObservable()
                    // Both ini streams are one-shot, so this emits a single pair once both have
                    // arrived. If either ends empty, no LogEventDistributor is built for this
                    // video.
                    val iniFiles = Observables.combineLatest(loggerIni,
                            targetIni.retryWhen(RetryWithDelayOrEmpty(3, 1000)).take(1))
                            .observeOn(Schedulers.computation())
                    // onErrorResumeNext turns any failure in building the distributor into a plain
                    // completion. PlayerEventConsumer with id 0 therefore sees only successful
                    // results.
                    player.unsubscribeOnReleaseVideo(iniFiles.map(LogEventDistributorMapper(player, loadContext, variables))
                            .onErrorResumeNext(Observable.empty())
                            .subscribe(PlayerEventConsumer(player, 0)))
                }
                // Only the first current content of this load goes through
                // UnfinishedRippleFunction. Errors go to PlayerEventConsumer with id 2.
                val unfinishedManager: UnfinishedManager = player.unfinishedManager
                player.unsubscribeOnReleaseVideo(player.currentContent.take(1)
                        .switchMap { UnfinishedRippleFunction(unfinishedManager, player).apply(it) as Observable<Any> }
                        .subscribe(SaveUnfinishedOrPauseConsumer(player, 0),
                                PlayerEventConsumer(player, 2)))
                // Fires only for valid content whose progress passes ProgressPredicate and whose
                // mapped flag is true. distinctUntilChanged drops an equal result that follows
                // right after the previous one.
                player.unsubscribeOnReleaseVideo(Observables.combineLatest(player.currentContent, player.currentContentProgress)
                        .filter { (content, progress) -> content.isValidContent() && ProgressPredicate.test(progress) }
                        .map(DrmTokenErrorOrFinishedFunction.FINISHED_CONTENT_INSTANCE)
                        .filter(BooleanTrue)
                        .switchMap { UnfinishedContentFunction(player).apply(it) as Observable<Any> }
                        .distinctUntilChanged()
                        .subscribe(PlayerMediaConsumer(player, 0), PlayerEventConsumer(player, 2)))
                // Like the rest, this subscription and the next go to unsubscribeOnReleaseVideo
                // rather than unsubscribeOnRelease. Moving them between the two changes how
                // long they stay subscribed.
                player.unsubscribeOnReleaseVideo(player.contentPlayer.switchMap { it.errorEvents }
                        .subscribe(LocalPridarelPlayerConsumer(player, 2)))
                // Content errors come back to this class with id 2, while ad errors are handled by
                // MidrollChecker with id 0.
                player.unsubscribeOnReleaseVideo(player.adPlayer.switchMap { it.errorEvents }
                        .subscribe(MidrollChecker(player, 0)))
                // Each content resume of the current content player goes to
                // CheckCompletedOrPlayConsumer with id 1.
                player.unsubscribeOnReleaseVideo(player.contentPlayer.switchMap { it.contentResumed }
                        .subscribe(CheckCompletedOrPlayConsumer(player, 1)))
                // A content pause passes only if AccessCheckLogOrNotPlayingAdFilter with id 1
                // accepts it. It is then mapped to a PlayerState and handled on the main thread.
                player.unsubscribeOnReleaseVideo(player.contentPlayer.switchMap { it.contentPaused }
                        .filter(AccessCheckLogOrNotPlayingAdFilter(player, 1))
                        .switchMap { StateOrRemainingTimeFunction(player).apply(it) as Observable<PlayerState> }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SaveUnfinishedOrPauseConsumer(player, 1)))
                // Content progress moving on while the state is BufferingContent means playback
                // runs again.
                player.unsubscribeOnReleaseVideo(player.contentPlayer.switchMap { ContentProgressChangesSelector.apply(it) as Observable<Progress> }
                        .switchMap { StateOrRemainingTimeFunction(player).apply(it) as Observable<PlayerState> }
                        .filter { state -> state == PlayerState.BufferingContent }
                        .subscribe(CheckCompletedOrPlayConsumer(player, 1)))
                // The content player's buffering flags come back to this class with id 1 and land
                // in the Boolean branch at the end of accept.
                player.unsubscribeOnReleaseVideo(player.contentPlayer.switchMap { it.buffering.behaviorSubject }
                        .subscribe(LocalPridarelPlayerConsumer(player, 1)))
                // When content ends, the ad and content player pair is resolved and handed to
                // PlayerMediaConsumer with id 1 on the main thread.
                player.unsubscribeOnReleaseVideo(player.contentPlayer.switchMap { it.contentEnded }
                        .switchMap { PlayersPairOrDrmTokenFunction(player).apply(it) as Observable<Pair<AdPlayer, ContentPlayer>> }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(PlayerMediaConsumer(player, 1)))
                // Seek flags pass through SeekingNowFilter, and repeated equal values are dropped
                // before SeekBackwardsHandler with id 1 gets them.
                player.unsubscribeOnReleaseVideo(player.contentPlayer.switchMap { it.seekingNow.behaviorSubject }
                        .filter(SeekingNowFilter.seekingNow)
                        .distinctUntilChanged()
                        .subscribe(SeekBackwardsHandler(player, 1)))
                // A resumed ad plays again.
                player.unsubscribeOnReleaseVideo(player.adPlayer.switchMap { AdResumedAndHideDelay.INSTANCE.apply(it) as Observable<Ad> }
                        .subscribe(BufferingReporter(player, 1)))
                // Ad starts go to the same BufferingReporter with id 1 as resumed ads and ad
                // progress.
                player.unsubscribeOnReleaseVideo(player.adPlayer.switchMap { it.adStarted }
                        .subscribe(BufferingReporter(player, 1)))
                // Completed ad slots are resolved on the main thread, so changeState and
                // continuePlayback run there.
                player.unsubscribeOnReleaseVideo(player.adPlayer.switchMap { it.adSlotCompleted }
                        .switchMap { AdTypeOrStatusFunction(player).apply(it) as Observable<Triple<Ad.AdType, ContentPlayer, AdPlayer>> }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { (type, content, _) ->
                            // After a postroll the video is over; after any other slot the content goes on.
                            if (type == Ad.AdType.postroll) player.changeState(PlayerState.EndedContent)
                            else player.continuePlayback(content, true)
                        })
                // Ad progress moving on while the state is BufferingAd means the ad plays.
                player.unsubscribeOnReleaseVideo(player.adPlayer.switchMap { AdProgressChangesSelector.apply(it) as Observable<Progress> }
                        .filter { progress -> progress.current > 0 && player.playerStateSync == PlayerState.BufferingAd }
                        .subscribe(BufferingReporter(player, 1)))
                // Ad pauses go to LoadContinueOrPauseAdConsumer with id 2.
                player.unsubscribeOnReleaseVideo(player.adPlayer.switchMap { it.adPaused }
                        .subscribe(LoadContinueOrPauseAdConsumer(player, 2)))
                // Fires once the position has changed 60 times
                player.unsubscribeOnReleaseVideo(player.contentPlayer.switchMap { it.progress.behaviorSubject }
                        .map(ProgressCurrentSelector)
                        .distinctUntilChanged()
                        .skip(60)
                        .take(1)
                        .subscribe(PlayerEventConsumer(player, 3), PlayerEventConsumer(player, 1)))
                // Midroll check
                player.unsubscribeOnReleaseVideo(Observable.combineLatest(
                        player.contentPlayer.switchMap { it.progress.behaviorSubject },
                        player.adPlayer.switchMap { it.adBreaks },
                        player.playerState, player.contentPlayer.take(1), player.adPlayer.take(1),
                        Function5 { progress: Progress, adBreaks: List<AdBreak>, state: PlayerState, content: ContentPlayer, ad: AdPlayer ->
                            LocalPridarelPlayer.MidrollCheckContext(progress, adBreaks, state, ad, content) })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(MidrollChecker(player, 1)))
                // One PositionHolder is shared by both Safari buffering steps below, so what one
                // stores the other reads.
                val bufferingWatch: PositionHolder = player.bufferingWatch
                // Only true buffering flags become ticks. A false flag never restarts the chain.
                val bufferingTriggers = player.contentPlayer.switchMap { it.buffering.behaviorSubject }
                        .filter(BooleanTrue)
                        .map(BooleanToUnit())
                val playerState = player.playerState
                // startWith lets the state chain run before any buffering is reported. Each later
                // true flag resubscribes to playerState and restarts both Safari steps.
                player.unsubscribeOnReleaseVideo(bufferingTriggers.startWith(Unit)
                        .switchMap { playerState }
                        .switchMap(finishWavesForSafariOnPlaying(bufferingWatch))
                        .switchMap(subscribeWavesForSafariBuffering(bufferingWatch))
                        .subscribe(BufferingReporter(player, 0)))
                // Video analytics are wired only outside test mode.
                if (!player.isTestMode()) {
                    val videoAnalyticsManager: VideoAnalyticsManager = player.videoAnalyticsManager
                    // The distributor is read once, at wiring time. If none exists yet,
                    // HeartBeatSpec.default is used, and a distributor arriving later does not
                    // change the spec for this video.
                    val value: LogEventDistributor? = videoAnalyticsManager.logEventDistributor.value
                    val spec: HeartBeatSpec = value?.heartBeatSpec ?: HeartBeatSpec.default
                    // concatMap runs the timers one after another in list order, never
                    // overlapping.
                    val heartBeatIntervals = Observable.fromIterable(spec.initialIntervals)
                            .concatMap(TimerMapper())
                    val currentContentHeartBeat = videoAnalyticsManager.localPlayer.currentContent
                            .switchMap { ProgressOrMediaStreamFunction(spec).apply(it) as Observable<Long> }
                    // PlayerState membership in this set decides whether the heartbeat chain
                    // treats the player as trying to play content.
                    val tryingToPlayContent: EnumSet<PlayerState> = PlayerStates.tryingToPlayContent
                    val isTryingToPlayContent = videoAnalyticsManager.localPlayer.playerState
                            .map(MediaXmlOrAdBreaksFunction(tryingToPlayContent))
                    // Each contentStarted restarts the whole heartbeat sequence through switchMap,
                    // dropping timers left over from the previous start.
                    val heartBeats = videoAnalyticsManager.localPlayer.contentPlayer.switchMap { it.contentStarted }
                            .switchMap { ConcatThenSwitchMap(heartBeatIntervals as Observable<Any>, currentContentHeartBeat as Observable<Any>, isTryingToPlayContent as Observable<Any>).apply(it) as Observable<Any> }
                    // One io scheduler instance serves all the analytics chains below.
                    val scheduler: Scheduler = Schedulers.io()
                    // Heartbeats and progress keep the per-clip playing time and seek check current.
                    videoAnalyticsManager.unsubscribeOnReleaseVideo(heartBeats.observeOn(scheduler)
                            .switchMap { videoAnalyticsManager.analyticsContext }
                            .subscribe { it.eventDistributor.accumulatePlayingTime(it.playerStatus) })
                    // contentPaused is followed only after contentStarted has fired, so pauses
                    // before the first start are not sent. Ad pauses are merged in without that
                    // condition.
                    val contentStart = videoAnalyticsManager.localPlayer.contentPlayer.switchMap { it.contentStarted }
                    val contentState = videoAnalyticsManager.localPlayer.contentPlayer.switchMap { it.contentPaused }
                    videoAnalyticsManager.unsubscribeOnReleaseVideo(Observable.merge(contentStart.switchMap { contentState },
                            videoAnalyticsManager.localPlayer.adPlayer.switchMap { it.adPaused })
                            .observeOn(scheduler)
                            .switchMap { videoAnalyticsManager.analyticsContext }
                            .subscribe(PauseSender))
                    // Resumes are sent through the distributor with the player status current at
                    // that moment.
                    val contentEvents = videoAnalyticsManager.localPlayer.contentPlayer.switchMap { it.contentResumed }
                    val adEvents = videoAnalyticsManager.localPlayer.adPlayer.switchMap { it.adCompleted }
                    videoAnalyticsManager.unsubscribeOnReleaseVideo(contentEvents.observeOn(scheduler)
                            .switchMap { videoAnalyticsManager.analyticsContext }
                            .subscribe { it.eventDistributor.resume(it.playerStatus) })
                    // There is no observeOn here, so AdEndSender runs on the thread that emits
                    // adCompleted or the analytics context.
                    videoAnalyticsManager.unsubscribeOnReleaseVideo(adEvents.switchMap { videoAnalyticsManager.analyticsContext }
                            .subscribe(AdEndSender))
                    // Each content start is paired with the latest analytics context and sent
                    // through ContentStartSender.
                    videoAnalyticsManager.unsubscribeOnReleaseVideo(videoAnalyticsManager.localPlayer.contentPlayer.switchMap { it.contentStarted }
                            .observeOn(scheduler)
                            .switchMap { videoAnalyticsManager.analyticsContext }
                            .subscribe(ContentStartSender))
                    // Passing the access checks is reported as a video start through
                    // VideoStartedConsumer.
                    videoAnalyticsManager.unsubscribeOnReleaseVideo(videoAnalyticsManager.localPlayer.contentPassedAccessChecksEvent.observeOn(scheduler)
                            .switchMap { videoAnalyticsManager.analyticsContext }
                            .subscribe(VideoStartedConsumer()))
                    // Content progress updates accumulated playing time with the player status.
                    videoAnalyticsManager.unsubscribeOnReleaseVideo(videoAnalyticsManager.localPlayer.contentPlayer.switchMap { ContentProgressSubjectGetter.apply(it) as Observable<Progress> }
                            .observeOn(scheduler)
                            .switchMap { StateOrRemainingTimeFunction(videoAnalyticsManager).apply(it) as Observable<VideoAnalyticsManager.AnalyticsContext> }
                            .subscribe { it.eventDistributor.accumulatePlayingTime(it.playerStatus) })
                    // Ad progress also adds to playing time, through analyticsContextOnEvent.
                    videoAnalyticsManager.unsubscribeOnReleaseVideo(videoAnalyticsManager.localPlayer.adPlayer.switchMap { AdProgressSubjectSelector.apply(it) as Observable<Progress> }
                            .observeOn(scheduler)
                            .switchMap { analyticsContextOnEvent(videoAnalyticsManager).apply(it) as Observable<VideoAnalyticsManager.AnalyticsContext> }
                            .subscribe { it.eventDistributor.accumulatePlayingTime(it.playerStatus) })
                    // Ad starts are reported with the current analytics context.
                    videoAnalyticsManager.unsubscribeOnReleaseVideo(videoAnalyticsManager.localPlayer.adPlayer.switchMap { it.adStarted }
                            .observeOn(scheduler)
                            .switchMap { videoAnalyticsManager.analyticsContext }
                            .subscribe(AdStartedConsumer()))
                    // distinctUntilChanged keeps repeated equal progress values from adding
                    // playing time twice in a row.
                    videoAnalyticsManager.unsubscribeOnReleaseVideo(videoAnalyticsManager.localPlayer.contentPlayer.switchMap { ContentProgressSubjectProvider.apply(it) as Observable<Progress> }
                            .filter(PauseSender) // live progress only
                            .distinctUntilChanged().observeOn(scheduler)
                            .switchMap { PlayersPairOrDrmTokenFunction(videoAnalyticsManager).apply(it) as Observable<VideoAnalyticsManager.AnalyticsContext> }
                            .subscribe { it.eventDistributor.accumulatePlayingTime(it.playerStatus) })
                    // Only the first progress value of the current content player reaches this
                    // chain.
                    videoAnalyticsManager.unsubscribeOnReleaseVideo(videoAnalyticsManager.localPlayer.contentPlayer.switchMap { ContentProgressSubjectMapper.apply(it) as Observable<Progress> }
                            .take(1)
                            .switchMap { LoggerSpecOrElapsedTimeFunction(videoAnalyticsManager).apply(it) as Observable<VideoAnalyticsManager.AnalyticsContext> }
                            .observeOn(scheduler)
                            .subscribe { it.eventDistributor.accumulatePlayingTime(it.playerStatus) })
                    // Each distinct sleep timer choice is sent together with the first analytics
                    // context. A repeated equal choice is not sent again.
                    videoAnalyticsManager.unsubscribeOnReleaseVideo(Observables.combineLatest(
                            videoAnalyticsManager.localPlayer.sleepTimerChoiceInMinutes.distinctUntilChanged(),
                            videoAnalyticsManager.analyticsContext.take(1))
                            .observeOn(scheduler)
                            .subscribe(SleepTimerSender))
                }
            }
            2 -> {
                // Content errors are added to the player's error list. The state is left unchanged
                // here.
                val error = item as PlayerErrorEvent
                TAG(player)
                player.addErrorEvent(error)
            }
            3 -> {
                // The cast only checks the type. The Ad itself is not used, and any Ad moves the
                // state to BufferingAd.
                item as Ad
                player.changeState(PlayerState.BufferingAd)
            }
            else -> {
                // Handles id 1 and every other id not matched above.
                val buffering: Boolean = item as Boolean
                val state = PlayerState.BufferingContent
                // True buffering moves the state to BufferingContent and returns, unless an ad is
                // playing. During ad playback the flag is ignored, because the check below needs
                // it to be false.
                if (buffering) {
                    if (!PlayerStates.adPlayback.contains(player.playerStateSync)) {
                        player.changeState(state)
                        return
                    }
                }
                // False buffering returns to PlayingContent only from BufferingContent. Example:
                // true while PlayingContent gives BufferingContent, and a later false gives
                // PlayingContent. False in any other state changes nothing.
                if (!buffering && player.playerStateSync == state) player.changeState(PlayerState.PlayingContent)
            }
        }
    }
}
