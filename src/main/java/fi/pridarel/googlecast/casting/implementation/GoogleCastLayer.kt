/*
 * Carries messages between the app and a Google Cast receiver on one custom namespace. Outgoing
 * strings go through the current CastSession in sendMessage, sendRemove and sendSeek. Incoming
 * strings are pushed into messages, and handleMessage turns a receiver reply into either an
 * onError call or a CastStatus passed to onStatus. The current session is shared state:
 * syncAndSetupCurrentCastSession copies it from sessionManager, registers the receive callback and
 * requests a status, and teardown clears it later on the main thread.
 * GoogleCastSessionManagerListener calls back into this layer to keep active in step with the
 * session, and failures in sending, registering and ad-type parsing are published on
 * googleCastExceptions instead of being thrown.
 */
package fi.pridarel.googlecast.casting.implementation

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter

import fi.pridarel.player2.players.content.TAG
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.ResultTransform
import com.google.android.gms.common.api.Status

import fi.pridarel.core.base.rx2.DefaultValueSubject
import fi.pridarel.core.base.rx2.RxLifecyclable
import fi.pridarel.core.base.utils.GoogleCastException
import fi.pridarel.core.base.utils.logging.DevLog
import fi.pridarel.core.player.PridarelEnv
import fi.pridarel.player2.data.Ad
import fi.pridarel.player2.data.Ad.AdType
import fi.pridarel.player2.data.Progress
import fi.pridarel.player2.players.domain.MediaIdentifier
import fi.pridarel.player2.players.domain.PlayerState

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.io.IOException

import kotlin.math.min

/**
 * Namespace used both for every outgoing custom message and for registering the receive callback,
 * so only traffic on this channel reaches messages.
 */
const val NAMESPACE = "urn:x-cast:fi.ruutu.chromecast"

@SuppressLint("StaticFieldLeak")
class GoogleCastLayer(
    val context: Context,
    val env: PridarelEnv,
    val isSupla: Boolean
) : RxLifecyclable() {
    var sessionManagerListenerAttached = false

    val events = GoogleCastEvents()

    /**
     * Raw receiver strings from the callback set in syncAndSetupCurrentCastSession; being a
     * BehaviorSubject, it replays the latest string to each new subscriber.
     */
    val messages = BehaviorSubject.create<String>()
    /**
     * Starts at false; GoogleCastSessionManagerListener sets it true on start or resume and false
     * on end or on a failed start or resume.
     */
    val active = DefaultValueSubject(false)
    /**
     * Collects the errors caught in this layer and in its session listener, each carrying a
     * showToast flag.
     */
    val googleCastExceptions = PublishSubject.create<GoogleCastException>()
    val googleCastGTMEvents = PublishSubject.create<Unit>()

    var mediaRouter: MediaRouter? = null
    var mediaRouteSelector: MediaRouteSelector? = null
    /**
     * Read only by syncAndSetupCurrentCastSession; while it is null, syncing leaves
     * currentCastSession null.
     */
    var sessionManager: SessionManager? = null
    /**
     * Target of all sends; while null, sendMessage drops its message and sendRemove runs its
     * callback at once.
     */
    var currentCastSession: CastSession? = null

    /**
     * onStatus and onError must be assigned before handleMessage runs, because reading an
     * unassigned lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var onStatus: (CastStatus) -> Unit
    lateinit var onError: (JsonNode) -> Unit

    lateinit var onPrerollsPlayed: () -> Unit
    lateinit var onNoContentOnChromecast: () -> Unit
    lateinit var onStoppedCasting: () -> Unit

    //region plumbing
    val googleCastSessionManagerListener =
        GoogleCastSessionManagerListener(this)

    @SuppressLint("VisibleForTests")
    /**
     * A message from the receiver: an error when it names an errorType, otherwise a player status.
     */
    fun handleMessage(message: String) {
        // Malformed JSON makes readTree throw, and nothing in this method catches it, so the
        // exception reaches the caller.
        val data = ObjectMapper().readTree(message)
        // Only the presence of the errorType key decides the branch, whatever its value.
        if (data.has("errorType")) onError(data) else parsePlayerEvent(data)
    }

    fun parsePlayerEvent(data: JsonNode) {
        val node = data.path("data")

        // A numeric mediaId such as "123" gives MediaIdIdentifier(123); text such as "ep-7" fails
        // toInt and becomes RssPodcastEpisodeIdIdentifier when mediaType is open_podcast,
        // otherwise BookIdIdentifier, and a missing mediaId reads as "" and takes the same
        // fallback.
        val mediaId = try {
            MediaIdentifier.MediaIdIdentifier(node.path("mediaId").asText("").toInt())
        } catch (e: NumberFormatException) {
            if (node.path("mediaType").asText("") == "open_podcast") {
                MediaIdentifier.RssPodcastEpisodeIdIdentifier(node.path("mediaId").asText(""))
            } else {
                MediaIdentifier.BookIdIdentifier(node.path("mediaId").asText(""))
            }
        }
        val isLive = node.path("isLive").asBoolean(false)

        val stateString = node.path("state").asText("")
        // A missing adBreak.type yields null, and that null alone marks the status as content
        // rather than an ad.
        val adType = node.path("adBreak").path("type").asText(null)
        val isAd = adType != null
        // SEEKING maps to BufferingContent even during an ad break, and any unlisted state,
        // including a missing one, counts as paused.
        val state = when (stateString) {
            "PLAYING" -> {
                if (isAd) {
                    PlayerState.PlayingAd
                } else {
                    PlayerState.PlayingContent
                }
            }
            "SEEKING" -> {
                PlayerState.BufferingContent
            }
            "LOADING" -> {
                if (isAd) {
                    PlayerState.BufferingAd
                } else {
                    PlayerState.BufferingContent
                }
            }
            "ENDED" -> {
                PlayerState.EndedContent
            }
            else -> {
                if (isAd) {
                    PlayerState.PausedAd
                } else {
                    PlayerState.PausedContent
                }
            }
        }
        val maxSeconds: Double = node.path("duration").asDouble(0.0)
        // Current time is clamped to the duration: duration 120.5 and currentTime 130 give 120.5
        // for both; with no duration, any positive time clamps to 0.
        val currentTimeSeconds: Double =
            min(node.path("currentTime").asDouble(0.0), maxSeconds)
        // Seconds become milliseconds and toInt drops the fraction, so 1.2345 s gives 1234 ms.
        val progress = Progress(
            (currentTimeSeconds * 1000).toInt(),
            (maxSeconds * 1000).toInt(),
            isLive
        )
        val ad = if (isAd) {
            // Unknown ad types fall back to preroll
            val parsedAdType = try {
                // valueOf matches the exact enum constant name, so a type whose case differs also
                // takes the fallback.
                AdType.valueOf(adType)
            } catch (e: IllegalArgumentException) {
                googleCastExceptions.onNext(
                    GoogleCastException("Exception while parseMessage", showToast = true, exception = e)
                )
                AdType.preroll
            }
            Ad(
                parsedAdType.name + node.path("adBreak").path("index").asInt(0),
                parsedAdType,
                progress.max,
                node.path("adBreak").path("totalDuration").asInt(0) * 1000,
                node.path("adBreak").path("playedDuration").asInt(0) * 1000,
                false,
                parsedAdType == AdType.sponsroll,
                true
            )
        } else null
        val status = CastStatus(mediaId, state, progress, ad)
        onStatus(status)
    }

    fun sendMessage(message: String) {
        if (currentCastSession != null) {
            DevLog.d(TAG(this), "sendMessage: $message")
            try {
                // A synchronous throw from the session lands in the catch below, while a returned
                // Status that is not a success is reported from onSuccess.
                val result: PendingResult<Status>? =
                    currentCastSession?.sendMessage(NAMESPACE, message)
                result?.then(object : ResultTransform<Status, Status>() {
                    override fun onSuccess(status: Status): PendingResult<Status>? {
                        if (!status.isSuccess) {
                            googleCastExceptions.onNext(
                                GoogleCastException(
                                    "Exception sendMessage failed",
                                    showToast = true
                                )
                            )
                        }
                        return null
                    }
                })
            } catch (e: Exception) {
                googleCastExceptions.onNext(
                    GoogleCastException(
                        "Exception while sendMessage ",
                        showToast = true,
                        exception = e
                    )
                )
            }
        }
    }

    fun sendRemove(callback: () -> Unit) {
        try {
            val remove = events.simpleEvent(mapOf("type" to "remove"))
            val result: PendingResult<Status>? = currentCastSession?.sendMessage(NAMESPACE, remove)
            DevLog.d(TAG(this), "Send remove $remove")
            // With no session the result is null and the callback runs at once; the success,
            // failure and exception paths below also call it, so the caller's follow-up runs even
            // when the remove message is not delivered.
            if (result == null) {
                callback()
            } else {
                result.then(object : ResultTransform<Status, Status>() {
                    override fun onSuccess(status: Status): PendingResult<Status>? {
                        if (!status.isSuccess) {
                            googleCastExceptions.onNext(
                                GoogleCastException(
                                    "Failed to send remove event. Chromecast will be forcefully closed.",
                                    showToast = true
                                )
                            )
                        }
                        callback()
                        return null
                    }

                    override fun onFailure(status: Status): Status {
                        googleCastExceptions.onNext(
                            GoogleCastException(
                                "Failed to send remove event. Chromecast will be forcefully closed.",
                                showToast = true
                            )
                        )
                        callback()
                        return super.onFailure(status)
                    }
                })
            }
        } catch (e: Exception) {
            googleCastExceptions.onNext(
                GoogleCastException(
                    "Exception while sendRemove",
                    showToast = true,
                    exception = e
                )
            )
            callback()
        }
    }
    //endregion

    fun sendSeek(position: Int) {
        try {
            // Positions arrive in milliseconds and integer division gives whole seconds, so 90500
            // becomes 90.
            sendMessage(events.seekEvent(position / 1000))
        } catch (e: Exception) {
            googleCastExceptions.onNext(
                GoogleCastException(
                    "Exception while sendSeek",
                    showToast = true,
                    exception = e
                )
            )
        }
    }

    fun syncAndSetupCurrentCastSession() {
        // Overwrites the stored session every time, so a null sessionManager or a missing current
        // session also clears the old reference.
        currentCastSession = sessionManager?.currentCastSession
        currentCastSession?.let {
            try {
                // Incoming strings are only forwarded to messages here; parsing happens wherever
                // messages is consumed.
                it.setMessageReceivedCallbacks(
                    NAMESPACE,
                    Cast.MessageReceivedCallback { castDevice, namespace, message ->
                        messages.onNext(message)
                    })
            } catch (e: IOException) {
                googleCastExceptions.onNext(
                    GoogleCastException(
                        "Exception while setMessageReceiver",
                        showToast = true,
                        exception = e
                    )
                )
                // On an IOException, teardown schedules clearing of the session, yet the status
                // request below still runs against the session reference held until that clearing
                // takes effect.
                teardown()
            }

            try {
                // Asks the receiver for its current state, and the reply comes back through the
                // callback registered above.
                sendMessage(events.simpleEvent(mapOf("type" to "status")))
            } catch (e: Exception) {
                googleCastExceptions.onNext(
                    GoogleCastException(
                        "Exception while status",
                        showToast = true, exception = e
                    )
                )
            }
        }
    }

    fun teardown() {
        currentCastSession?.let {
            // Clearing is posted to the main looper, so the reference stays set, and sendMessage
            // keeps sending, until the main thread runs this block.
            Handler(Looper.getMainLooper()).post {
                currentCastSession = null
            }
        }
    }
}
