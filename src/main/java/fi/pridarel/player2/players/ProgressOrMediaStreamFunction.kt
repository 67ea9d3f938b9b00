/*
 * Puts six stream-building mappings behind one Function, selected by the constructor that fixed
 * classId. They switch progress between the ad and content players by state, look up the next
 * media in a sequence for casting or for the player controls, and build notification metadata for
 * the playback service. They also choose a heartbeat interval and expose the analytics context.
 * Each branch casts the receiver and the input to the types it needs, and most return an
 * Observable that callers subscribe to or flatten.
 */
package fi.pridarel.player2.players

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import fi.pridarel.core.gatling.data.MediaXml
import fi.pridarel.googlecast.ThumbnailTarget
import fi.pridarel.googlecast.casting.GoogleCastManager
import fi.pridarel.googlecast.service.NotificationMetadata
import fi.pridarel.googlecast.service.PlayerControlService
import fi.pridarel.googlecast.service.PlayerStateCategoryMapper
import fi.pridarel.player2.analytics.implementation.json.HeartBeatSpec
import fi.pridarel.player2.data.Ad
import fi.pridarel.player2.data.Progress
import fi.pridarel.player2.fragments.playercontrols.PlayerControlsViewModel
import fi.pridarel.player2.fragments.playercontrols.NextInSequenceFunction
import fi.pridarel.player2.fragments.playercontrols.NextInSequencePredicate
import fi.pridarel.player2.fragments.playercontrols.VpaidOrMediaXmlFunction
import fi.pridarel.player2.players.businesslogic.VideoAnalyticsManager
import fi.pridarel.player2.players.domain.PlayerState
import fi.pridarel.player2.players.domain.PlayerStates

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.functions.Function4
import io.reactivex.internal.operators.observable.ObservableEmpty
import io.reactivex.internal.operators.observable.ObservableFilter
import io.reactivex.internal.operators.observable.ObservableJust
import io.reactivex.internal.operators.observable.ObservableMap
import io.reactivex.rxkotlin.Observables

import java.util.Objects
import java.util.concurrent.TimeUnit

class ProgressOrMediaStreamFunction private constructor(
    @JvmField val classId: Int,
    @JvmField val receiver: Any
) : Function<Any, Any> {

    override fun apply(o: Any): Any {
        when (classId) {
            0 -> {
                val player = receiver as LocalPridarelPlayer
                val state = o as PlayerState
                // switchMap drops the old player's progress whenever the player stream emits a new
                // player, so progress always follows the current one.
                return if (PlayerStates.adPlayback.contains(state))
                    player.adPlayer.switchMap { it.progress.behaviorSubject }
                else
                    player.contentPlayer.switchMap { it.progress.behaviorSubject }
            }
            1 -> {
                val manager = receiver as GoogleCastManager
                val xml = o as MediaXml
                val nextInSequenceRecommendations = manager.gatlingRepository.getNextInSequenceRecommendations(xml.mediaId)
                val mapper = NextInSequenceSelector
                // The mapped values are treated as Int media ids, and only ids the predicate
                // passes lead to a media XML fetch.
                val map = ObservableMap(nextInSequenceRecommendations, mapper) as Observable<Int>
                val predicate = NextInSequencePredicate
                // Pairs each next media XML with the current one. If the lookup fails, the stream
                // ends empty instead of erroring, and combineLatest then completes without
                // emitting.
                return Observables.combineLatest(
                    ObservableFilter(map, predicate)
                        .switchMap { manager.gatlingRepository.getMediaXml(it) }
                        .onErrorResumeNext(Observable.empty()),
                    ObservableJust(xml)
                )
            }
            2 -> {
                val service = receiver as PlayerControlService
                val xml = o as MediaXml
                val observable: Observable<*>
                // Only valid content gets live metadata. Anything else yields a single metadata
                // with state 0, no bitmap, zero progress and the no-ad instance.
                if (xml.isValidContent()) {
                    val playerState = service.playerState
                    val mapper = PlayerStateCategoryMapper
                    Objects.requireNonNull(playerState)
                    // distinctUntilChanged stops repeated states that map to the same category
                    // from emitting again downstream.
                    val distinctStates = ObservableMap(playerState, mapper).distinctUntilChanged()
                    // Glide loads are started on the Android main thread, and switchMap drops
                    // bitmaps from earlier content once new content arrives.
                    val content = service.currentContent.observeOn(AndroidSchedulers.mainThread())
                        // The content's image, or the notification's fallback image when it cannot be loaded.
                        .switchMap { content: MediaXml ->
                            Observable.create<Bitmap> { emitter ->
                                Glide.with(service).asBitmap().load(content.imagePath)
                                    .into(ThumbnailTarget(emitter, service.notificationHelper.getNotificationFallbackImage()))
                            }
                        }
                    val progressState: Observable<Progress> = service.progressState
                    val currentAd: Observable<Ad> = service.currentAd
                    val combiner = Function4 { state: Int, bitmap: Bitmap, progress: Progress, ad: Ad -> NotificationMetadata(state, bitmap, xml, progress, ad) }
                    // Emits only after all four sources have each produced a value, and then again
                    // whenever any one of them changes.
                    observable = Observable.combineLatest(distinctStates, content, progressState, currentAd, combiner)
                } else {
                    val metadata = NotificationMetadata(0, null, xml, Progress(0, 0, false), Ad.getNoAdInstance())
                    observable = ObservableJust(metadata)
                }
                return observable
            }
            3 -> {
                val model = receiver as PlayerControlsViewModel
                val xml = o as MediaXml
                val nextInSequenceRecommendations = model.gatlingRepository.getNextInSequenceRecommendations(xml.mediaId)
                val mapper = NextInSequenceFunction
                val map = ObservableMap(nextInSequenceRecommendations, mapper) as Observable<Int>
                val predicate = NextInSequencePredicate
                return ObservableFilter(map, predicate)
                    .switchMap { VpaidOrMediaXmlFunction(model, 1).apply(it) as Observable<MediaXml> }
                    .onErrorResumeNext(Observable.empty())
            }
            4 -> {
                val spec = receiver as HeartBeatSpec
                val xml = o as MediaXml
                // Audio whose type has an override ticks at that many seconds, and everything
                // else, including non-audio types with an override, uses the default. An override
                // of 30 gives ticks 0, 1, 2 every 30 seconds.
                return if (xml.isAudio() && spec.overrideDefaults.containsKey(xml.type))
                    Observable.interval(spec.overrideDefaults.getValue(xml.type).toLong(), TimeUnit.SECONDS)
                else
                    Observable.interval(spec.defaultInterval, TimeUnit.SECONDS)
            }
            else -> {
                val manager = receiver as VideoAnalyticsManager
                // The input is ignored, and the manager's analytics context is returned for every
                // value.
                return manager.analyticsContext
            }
        }
    }

    constructor(manager: GoogleCastManager) : this(1, manager)

    constructor(service: PlayerControlService) : this(2, service)

    constructor(spec: HeartBeatSpec) : this(4, spec)

    constructor(model: PlayerControlsViewModel) : this(3, model)

    constructor(player: LocalPridarelPlayer) : this(0, player)

    constructor(manager: VideoAnalyticsManager) : this(5, manager)
}
