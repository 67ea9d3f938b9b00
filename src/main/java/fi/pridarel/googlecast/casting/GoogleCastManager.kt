/*
 * Bridges the app's player interface to a Google Cast receiver, driven through a GoogleCastLayer
 * that initialize() creates and wires. Receiver callbacks flow into DefaultValueSubjects for
 * content, ad, state and progress, and the Observables of the player interface read from those
 * subjects. Player commands go the other way: load, pause, resume, seek and seek-to-live are
 * posted to the main looper and sent as messages through the layer. initialize() must run first,
 * because every command and isActive treat a null googleCastLayer as nothing to do. releaseVideo()
 * resets the shared subjects and ends the subscriptions that were registered for release.
 */
package fi.pridarel.googlecast.casting

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import com.fasterxml.jackson.databind.JsonNode
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import fi.pridarel.core.authentication.ReauthenticationOptions
import fi.pridarel.core.authentication.reAuthenticate
import fi.pridarel.core.base.rx2.DefaultValueSubject
import fi.pridarel.core.base.rx2.RxLifecyclable
import fi.pridarel.core.base.utils.GoogleCastException
import fi.pridarel.core.base.utils.PlayerErrorEvent
import fi.pridarel.core.base.utils.logging.DevLog
import fi.pridarel.core.gatling.data.MediaXml
import fi.pridarel.core.gatling.data.Recommendations
import fi.pridarel.core.gatling.v2.GatlingRepository
import fi.pridarel.core.player.PridarelEnv
import fi.pridarel.googlecast.R
import fi.pridarel.googlecast.casting.implementation.GoogleCastLayer
import fi.pridarel.player2.data.Ad
import fi.pridarel.player2.data.Progress
import fi.pridarel.player2.fragments.playercontrols.ExpandedScreen
import fi.pridarel.player2.players.ad.AdBreak
import fi.pridarel.player2.players.businesslogic.CreditsUtils
import fi.pridarel.player2.players.businesslogic.PridarelPlayerErrorEvent
import fi.pridarel.player2.players.domain.LoadContext
import fi.pridarel.player2.players.domain.MediaIdentifier
import fi.pridarel.player2.players.domain.PridarelPlayer
import fi.pridarel.player2.players.domain.PlayerState
import fi.pridarel.player2.players.domain.PlayerStates
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import okhttp3.ConnectionPool

/**
 * Audiobooks and RSS podcast episodes can only be resolved when their loader functions are passed
 * in. Without them, status updates for such items are only logged.
 */
class GoogleCastManager(private val context: Context,
                        private val env: PridarelEnv,
                        val gatlingRepository: GatlingRepository,
                        private val reAuthenticationProvider: ConnectionPool,
                        private val loadAudioBookObservable: ((bookGuid: String) -> Observable<MediaXml>)? = null,
                        private val loadRssPodcastObservable: ((rssPodcastEpisodeId: String) -> Observable<MediaXml>)? = null) : PridarelPlayer {

  /**
   * Holds the subscriptions that releaseVideo() ends through onReleaseVideo().
   */
  private val rxLifecyclable = RxLifecyclable()

  val mediaXml = DefaultValueSubject(MediaXml.NOT_FOUND)
  val ad = DefaultValueSubject(Ad.getNoAdInstance())
  private val playerStateSubject = DefaultValueSubject<PlayerState>(PlayerState.NotLoaded)
  val adProgress = DefaultValueSubject(Progress(0, 0, false))
  val contentProgress = DefaultValueSubject(Progress(0, 0, false))
  /**
   * Set by the layer's preroll callback and carried into getLatestContentStatus(). releaseVideo()
   * does not reset it.
   */
  private val preRollsPlayed = DefaultValueSubject(false)

  override val currentContent: Observable<MediaXml>
    get() = mediaXml.behaviorSubject

  override val currentAd: Observable<Ad>
    get() = ad.behaviorSubject

  override val adBreaks: Observable<List<AdBreak>>
    get() = Observable.empty()

  override val currentContentProgress: Observable<Progress>
    get() = contentProgress.behaviorSubject

  override val currentAdProgress: Observable<Progress>
    get() = adProgress.behaviorSubject

  /**
   * Recomputed whenever either the content or its progress emits, so credits detection follows
   * each status update.
   */
  override val isContentAtEndCredits: Observable<Boolean>
    get() = Observables.combineLatest(mediaXml.behaviorSubject, contentProgress.behaviorSubject)
      .map { (mediaXml, progress) ->
        CreditsUtils.isEndCredits(mediaXml, progress)
      }

  override val playerState: Observable<PlayerState>
    get() = playerStateSubject.behaviorSubject.distinctUntilChanged()

  private val playerExceptions = PublishSubject.create<PlayerErrorEvent>()
  val googleCastExceptions = PublishSubject.create<GoogleCastException>()

  val playerViewOpens = PublishSubject.create<Boolean>()
  val stoppedCasting = PublishSubject.create<Unit>()

  /**
   * Allows one reauthentication-and-retry per load. load() sets it back to true whenever it
   * actually sends new content.
   */
  private var shouldRefreshTokensAndRetryIfForbiddenError = true

  override val exceptions: Observable<PlayerErrorEvent>
    get() = playerExceptions

  /**
   * Each distinct player state resubscribes to the content progress subject, which replays its
   * latest value, so every state change also re-emits the current progress.
   */
  override val progressState: Observable<Progress>
    get() = playerState.switchMap {
      contentProgress.behaviorSubject
    }


  private val mainThreadHandler = Handler(Looper.getMainLooper())


  var googleCastLayer: GoogleCastLayer? = null

  fun initialize() {
    // The third argument is true only when the environment's service option equals "supla".
    val layer = GoogleCastLayer(context, env, env.options.service == "supla")
    googleCastLayer = layer

    // Each receiver status can trigger a fetch of the media it names. The fetch only happens when
    // that media differs from the current content, and the result is passed to load().
    layer.onStatus = { status ->
      val identifier = status.identifier

      if (identifier is MediaIdentifier.MediaIdIdentifier) {
        if (mediaXml.value.mediaId != identifier.mediaId) {
          // Runs on the IO scheduler. A failure is reported as a non-fatal player error and the
          // current content stays as it was.
          rxLifecyclable.unsubscribeOnRelease(
            gatlingRepository
              .getMediaXml(identifier.mediaId)
              .subscribeOn(Schedulers.io())
              .subscribe(
                { loadedMediaXml ->
                  this.load(LoadContext(loadedMediaXml))
                },
                { throwable: Throwable ->
                  playerExceptions.onNext(
                    PridarelPlayerErrorEvent(
                      type = PlayerErrorEvent.Type.NonFatal,
                      description = "Failed to fetch mediaXml while chromecasting",
                      error = throwable
                    )
                  )
                }
              )
          )
        }
      } else if (identifier is MediaIdentifier.BookIdIdentifier) {
        if (mediaXml.value.audioBookId != identifier.bookGuid) {
          val bookGuid = identifier.bookGuid
          if (loadAudioBookObservable != null) {
            rxLifecyclable.unsubscribeOnRelease(
              loadAudioBookObservable.invoke(bookGuid)
                .subscribeOn(Schedulers.io())
                .subscribe(
                  { loadedMediaXml ->
                    this.load(LoadContext(loadedMediaXml))
                  },
                  { throwable: Throwable ->
                    playerExceptions.onNext(
                      PridarelPlayerErrorEvent(
                        type = PlayerErrorEvent.Type.Casting,
                        description = "Failed to authenticate while chromecasting audiobook",
                        error = throwable
                      )
                    )
                  })
            )
          } else {
            DevLog.e(
              TAG, "loadAudioBookObservable not implemented. Implement it to support audiobooks"
            )
          }
        }
      } else if (identifier is MediaIdentifier.RssPodcastEpisodeIdIdentifier) {
        if (mediaXml.value.rssPodcastEpisodeId != identifier.rssPodcastEpisodeId) {
          val rssPodcastEpisodeId = identifier.rssPodcastEpisodeId
          if (loadRssPodcastObservable != null) {
            rxLifecyclable.unsubscribeOnRelease(
              loadRssPodcastObservable.invoke(rssPodcastEpisodeId)
                .subscribeOn(Schedulers.io())
                .subscribe(
                  { loadedMediaXml ->
                    this.load(LoadContext(loadedMediaXml))
                  },
                  { throwable: Throwable ->
                    playerExceptions.onNext(
                      PridarelPlayerErrorEvent(
                        type = PlayerErrorEvent.Type.Casting,
                        description = "Failed to authenticate while chromecasting rss podcast",
                        error = throwable
                      )
                    )
                  }
                )
            )
          } else {
            DevLog.e(
              TAG, "loadRssPodcastObservable not implemented. Implement it to support rss podcasts"
            )
          }
        }
      }

      playerStateSubject.onNext(status.stateValue)

      if (status.ad != null) {
        adProgress.onNext(status.progress)
        // An ad without id counts as id 0
        if ((ad.value.id ?: 0) != status.ad.id) ad.onNext(status.ad)
      } else {
        contentProgress.onNext(status.progress)
        ad.onNext(Ad.getNoAdInstance())
      }
    }

    // The receiver reports errors as JSON. Only an errorType of "no-access" (matched ignoring
    // case) gets special handling; every other error, or an object without errorType, goes to
    // addDefaultException.
    layer.onError = { errorObject ->
      if (errorObject.has("errorType")) {
        if (errorObject.path("errorType")?.asText("")?.equals("no-access", true) == true) {
          // The first forbidden error for a logged-in user triggers a full reauthentication, and
          // the flag blocks a second attempt until load() resets it. A logged-out user, or a
          // repeat error, gets a Forbidden error and the NotLoaded state instead.
          if (env.account.getUserIsLoggedInSynchronous() && shouldRefreshTokensAndRetryIfForbiddenError) {
            shouldRefreshTokensAndRetryIfForbiddenError = false
            // On success the current content is replaced with MediaXml.NOT_FOUND. The login status
            // itself is not used.
            rxLifecyclable.unsubscribeOnRelease(
              reAuthenticationProvider.reAuthenticate(ReauthenticationOptions.FullReauthentication)
                .subscribe({ loginStatus ->
                  mediaXml.onNext(MediaXml.NOT_FOUND)
                }, { throwable: Throwable ->
                  playerExceptions.onNext(
                    PridarelPlayerErrorEvent(
                      type = PlayerErrorEvent.Type.Forbidden,
                      description = "Chromecast returned no access",
                      error = throwable
                    )
                  )
                  playerStateSubject.onNext(PlayerState.NotLoaded)
                })
            )
          } else {
            playerExceptions.onNext(
              PridarelPlayerErrorEvent(
                type = PlayerErrorEvent.Type.Forbidden,
                description = "Chromecast returned no access",
              )
            )
            playerStateSubject.onNext(PlayerState.NotLoaded)
          }
        } else {
          addDefaultException(errorObject)
        }
      } else {
        addDefaultException(errorObject)
      }
    }

    layer.onPrerollsPlayed = {
      preRollsPlayed.onNext(true)
    }

    layer.onStoppedCasting = {
      stoppedCasting.onNext(Unit)
    }

    // When the receiver has nothing loaded, the local state is cleared as if the video had been
    // released.
    layer.onNoContentOnChromecast = {
      releaseVideo()
    }

    // The route selector only matches receivers that run the cast app id from the string
    // resources.
    layer.mediaRouter = MediaRouter.getInstance(layer.context.applicationContext)
    layer.mediaRouteSelector = MediaRouteSelector.Builder()
      .addControlCategory(CastMediaControlIntent.categoryForCast(layer.context.resources.getString(R.string.google_cast_app_id)))
      .build()

    try {
      // The session manager is set only when Play services report SUCCESS. Otherwise the result
      // code, or the thrown exception, goes to the layer's googleCastExceptions as a
      // GoogleCastException, and the layer has no session manager.
      val googlePlayServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(layer.context)
      if (googlePlayServicesAvailable == ConnectionResult.SUCCESS) {
        layer.sessionManager = CastContext.getSharedInstance(layer.context).sessionManager
      } else {
        layer.googleCastExceptions.onNext(
          GoogleCastException("Google play services error $googlePlayServicesAvailable", true)
        )
      }
    } catch (e: Exception) {
      e.printStackTrace()
      layer.googleCastExceptions.onNext(GoogleCastException("Failed to initSessionManager", true, e))
    }

    // Incoming receiver messages are handled on a new thread, off the main looper. The
    // subscription is tied to the layer's destroy disposables, not to releaseVideo().
    layer.onDestroyDisposables.add(
      layer.messages
        .observeOn(Schedulers.newThread())
        .subscribe { message -> layer.handleMessage(message) }
    )
  }

  /**
   * An error of the cast service, passed on as a casting error of the player.
   */
  fun handleError(error: Throwable) {
    playerExceptions.onNext(
      PridarelPlayerErrorEvent(
        type = PlayerErrorEvent.Type.Casting,
        description = error.message ?: "",
        error = error,
      )
    )
  }

  /**
   * Any receiver error that is not handled as forbidden ends the content, so resume() will reload
   * it from getLatestContentStatus().
   */
  private fun addDefaultException(errorObject: JsonNode) {
    playerExceptions.onNext(
      PridarelPlayerErrorEvent(
        type = PlayerErrorEvent.Type.Casting,
        description = errorObject.toString(),
      )
    )
    playerStateSubject.onNext(PlayerState.EndedContent)
  }

  /**
   * Read when the getter is called. An observer taken before initialize() gets a single false and
   * never sees the layer become active.
   */
  val isActive: Observable<Boolean>
    get() = googleCastLayer?.active?.behaviorSubject?.distinctUntilChanged() ?: Observable.just(false)

  override fun load(context: LoadContext) {
    // Items are compared by the id that fits their type. For example, a new audiobook is compared
    // by audioBookId and not by mediaId.
    val contentChanged = when {
      context.mediaXml.isAudioBook() -> mediaXml.value.audioBookId != context.mediaXml.audioBookId
      context.mediaXml.isRssPodcast() -> mediaXml.value.rssPodcastEpisodeId != context.mediaXml.rssPodcastEpisodeId
      else -> mediaXml.value.mediaId != context.mediaXml.mediaId
    }
    // The same content is sent again only when nothing is loaded or the content has ended. For
    // example, loading the current mediaId while it plays does nothing.
    if (contentChanged
      || (playerStateSubject.value == PlayerState.NotLoaded || playerStateSubject.value == PlayerState.EndedContent)
    ) {
      shouldRefreshTokensAndRetryIfForbiddenError = true
      mediaXml.onNext(context.mediaXml)
      // The current content is updated at once, but the message is sent later on the main looper.
      // Build or send failures go to the layer's googleCastExceptions, not to exceptions.
      mainThreadHandler.post {
        googleCastLayer?.let { layer ->
          try {
            val jsonMessage = layer.events.loadEvent(context, env, layer.isSupla)
            layer.sendMessage(jsonMessage)
          } catch (e: Exception) {
            layer.googleCastExceptions.onNext(
              GoogleCastException("Exception while loading playables", true, e)
            )
          }
        }
      }
    }
  }

  override fun loadNextInSequence() {
    // Resets content progress right away, so end-credits checks stop matching the finished item.
    contentProgress.onNext(Progress(0, 0, false))
    // This waits for the first valid content and loads the next item at most once, because of
    // take(1). A next_in_sequence of -1 is filtered out, so nothing loads; a next item whose
    // media XML fails to load ends the wait without loading. The subscription is disposed by
    // releaseVideo().
    rxLifecyclable.unsubscribeOnRelease(mediaXml.behaviorSubject
      .filter { it.isValidContent() }
      .switchMap { currentMediaXml ->
        gatlingRepository.getNextInSequenceRecommendations(currentMediaXml.mediaId)
          .map { it.next_in_sequence }
          .filter { it != -1 }
          .switchMap { gatlingRepository.getMediaXml(it) }
          .map { nextMediaXml -> Pair(nextMediaXml, currentMediaXml) }
      }
      .map { (nextMediaXml, currentMediaXml) ->
        LoadContext(
          mediaXml = nextMediaXml,
          recommendation = Recommendations.RecommendationType.next_in_sequence,
          recommendationSource = currentMediaXml.mediaId.toString()
        )
      }
      .onErrorResumeNext(Observable.empty())
      .take(1)
      .subscribe { loadContext ->
        load(loadContext)
      })
  }

  /**
   * The command is dropped without notice if initialize() has not created the layer.
   */
  override fun pause() {
    mainThreadHandler.post {
      googleCastLayer?.let { layer ->
        try {
          layer.sendMessage(
            layer.events.simpleEvent(
              mapOf("type" to "pause"))
          )
        } catch (e: Exception) {
          layer.googleCastExceptions.onNext(GoogleCastException("Exception while pause", true, e))
        }
      }
    }
  }

  fun releaseVideo() {
    playerStateSubject.onNext(PlayerState.NotLoaded)
    ad.onNext(Ad.getNoAdInstance())
    mediaXml.onNext(MediaXml.NOT_FOUND)
    adProgress.onNext(Progress(0, 0, false))
    contentProgress.onNext(Progress(0, 0, false))
    rxLifecyclable.onReleaseVideo()
  }

  override fun resume() {
    // Ended content cannot simply be played again, so it is loaded afresh at the last known
    // position with autostart off. If the content is not valid, resume does nothing.
    if (playerStateSubject.value == PlayerState.EndedContent) {
      getLatestContentStatus()?.let {
      load(it)
      }
    } else {
      mainThreadHandler.post {
        googleCastLayer?.let { layer ->
          try {
            layer.sendMessage(
              layer.events.simpleEvent(
                mapOf("type" to "play"))
            )
          } catch (e: Exception) {
            layer.googleCastExceptions.onNext(GoogleCastException("Exception while resume", true, e))
          }
        }
      }
    }
  }

  /**
   * The local progress is updated before the receiver confirms, so the UI moves at once and later
   * deltas build on the new position.
   */
  override fun seek(seekToMs: Int) {
    mainThreadHandler.post {
      googleCastLayer?.sendSeek(seekToMs)
    }

    setProgressForMultiSeeking(seekToMs)
  }

  override fun seekDelta(seekDeltaMs: Int) {
    // The delta is based on the last known progress, which a previous seek may already have moved.
    // For example, from 30000 two seekForward calls target 45000 and then 60000, before any status
    // returns. The position is not clamped to 0 or to max.
    val position = (contentProgress.value.current + seekDeltaMs)

    mainThreadHandler.post {
      googleCastLayer?.sendSeek(position)
    }

    setProgressForMultiSeeking(position)
  }

  override fun seekToLive() {
    mainThreadHandler.post {
      // Unlike pause and resume, exceptions from this send are not caught here.
      googleCastLayer?.let { it.sendMessage(it.events.seekToLiveEvent()) }
    }
  }

  override fun expandVideo(screen: ExpandedScreen) {
    // Not needed
  }

  /** Pauses while playing or trying to play, resumes otherwise. */
  fun playPause() {
    if (PlayerStates.tryingToPlay.contains(playerStateSubject.value)) pause() else resume()
  }

  /**
   * Each step is SEEK_STEP_MS, 15 seconds.
   */
  fun seekForward() = seekDelta(SEEK_STEP_MS)

  fun seekBackward() = seekDelta(-SEEK_STEP_MS)

  val isAtStartOfSeekWindow: Boolean
    get() = contentProgress.value.current <= 0

  /**
   * True while max is 0, for example before any progress arrives, since current 0 >= max 0.
   */
  val isAtEndOfSeekWindow: Boolean
    get() = contentProgress.value.current >= contentProgress.value.max

  private fun setProgressForMultiSeeking(seekToMs: Int) {
    // Keeps max and the live flag and replaces only the position.
    contentProgress.onNext(Progress(seekToMs, contentProgress.value.max, contentProgress.value.live))
  }

  /**
   * Captures the current content and position so it can be replayed, as resume() does after the
   * content ends.
   */
  fun getLatestContentStatus(): LoadContext? {
    return if (!mediaXml.value.isValidContent()) null
    else
      LoadContext(
        mediaXml = mediaXml.value,
        startTime = contentProgress.value.current.toLong(),
        autostart = false,
        prerollsPlayed = preRollsPlayed.value
      )
  }

  companion object {

    private val TAG = GoogleCastManager::class.java.simpleName

    const val SEEK_STEP_MS = 15000

  }

}
