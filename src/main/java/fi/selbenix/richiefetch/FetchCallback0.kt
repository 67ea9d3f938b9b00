/*
 * Holds a classId and two arguments and acts as one of several small handlers, depending on which
 * callback interface a caller invokes. It can be a live-label or token-reload consumer, an
 * event-batch loader run as a critical section, a chain of two deferred handlers, a source of
 * analytics listener events or a Volley error handler for a survey invite. Each call casts the
 * arguments to the types its branch expects, so a mismatched classId or argument fails with a
 * ClassCastException.
 */
package fi.selbenix.richiefetch

import android.widget.TextView
import com.android.volley.Response
import com.android.volley.VolleyError
import com.lanlerex.userreport.CollectApiClient
import com.lanlerex.userreport.InviteCallback
import com.lanlerex.userreport.UserReportSurvey
import com.lanlerex.userreport.interfaces.SurveyErrorCallback
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.util.ListenerSet
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import fi.pridarel.core.base.utils.PlayerErrorEvent
import fi.pridarel.player.R
import fi.pridarel.player2.fragments.playercontrols.PlayerControlsFragment
import fi.pridarel.player2.players.LocalPridarelPlayer
import fi.pridarel.player2.players.businesslogic.PridarelPlayerErrorEvent
import fi.pridarel.player2.players.content.ContentPlayer
import fi.pridarel.player2.players.content.ContentPlayerTokenReloadResult
import io.reactivex.functions.Consumer
import java.util.Objects

final /* synthetic */ class FetchCallback0(
    private val classId: Int,
    private val arg0: Any,
    private val arg1: Any
) :  Response.ErrorListener, SynchronizationGuard.CriticalSection<Any?>, ListenerSet.Event<Any?>,
    Deferred.DeferredHandler<Any?>, Consumer<Any?> {
    override fun accept(value: Any?) {
        // classId 8 updates a label from a Boolean; any other id treats the value as a token
        // reload result.
        when(classId) {
            8 -> {
                val fragment : PlayerControlsFragment = arg0 as PlayerControlsFragment
                val liveLabel : TextView = arg1 as TextView
                // True picks the live background and false the not-live one; a null value fails
                // the cast.
                if (value as Boolean) {
                    liveLabel.setBackgroundResource(R.drawable.live_background)
                } else {
                    liveLabel.setBackgroundResource(R.drawable.not_live_background)
                }
            }
            else -> {
                val contentPlayer : ContentPlayer = arg0 as ContentPlayer
                val pridarelPlayer : LocalPridarelPlayer = arg1 as LocalPridarelPlayer
                // A null result, like any result that is not Success, takes the else branch below.
                val result = value as ContentPlayerTokenReloadResult?

                if (result is ContentPlayerTokenReloadResult.Success) {
                    // The video is released before the new load context is pushed and playback
                    // resumes, and the player's latest context is updated last with the same
                    // value.
                    contentPlayer.releaseVideo()
                    val success = result
                    contentPlayer.loadContext.onNext(success.newLoadContext)
                    contentPlayer.resume()
                    pridarelPlayer.latestLoadContext.onNext(success.newLoadContext)
                } else {
                    // On failure the error is recorded as non-fatal, and then the last media
                    // source is set on the player again.
                    pridarelPlayer.addErrorEvent(
                        PridarelPlayerErrorEvent(
                            PlayerErrorEvent.Type.NonFatal,
                            "Failed to refresh playback tokens for current media, trying to reload last mediasource",
                            null
                        )
                    )
                    contentPlayer.setLastMediaSourceToPlayer()
                }

            }
        }
    }

    /**
     * Loads the event batch for the given transport context from the uploader's event store and
     * returns it as the critical section's result.
     */
    override fun execute(): Any {
        val uploader : Uploader = arg0 as Uploader
        val transportContext : TransportContext = arg1 as TransportContext
        return uploader.eventStore.loadBatch(transportContext)
    }

    /**
     * Passes the same provider to both handlers, first arg0 and then arg1, so the two deferred
     * handlers act as one.
     */
    override fun handle(provider: Provider<Any?>) {
        val firstHandler : Deferred.DeferredHandler<Any?> = arg0 as Deferred.DeferredHandler<Any?>
        val secondHandler : Deferred.DeferredHandler<Any?> = arg1 as Deferred.DeferredHandler<Any?>

        firstHandler.handle(provider)
        secondHandler.handle(provider)
    }

    override fun invoke(listener: Any?) {
        // classId 3 and 4 each raise one listener event; any other id raises video-disabled and
        // then decoder-disabled.
        when(classId) {
            3 -> {
                val eventTime : AnalyticsListener.EventTime = arg0 as AnalyticsListener.EventTime
                val metadataList : List<*> = arg1 as List<*>

                val player : AnalyticsListener = listener as AnalyticsListener
                player.onStaticMetadataChanged()
            }
            4 -> {
                val eventTime : AnalyticsListener.EventTime = arg0 as AnalyticsListener.EventTime
                val error : java.lang.Exception = arg1 as java.lang.Exception

                val player : AnalyticsListener = listener as AnalyticsListener
                player.onAudioCodecError()
            }
            else -> {
                val eventTime : AnalyticsListener.EventTime = arg0 as AnalyticsListener.EventTime
                val counters : DecoderCounters = arg1 as DecoderCounters

                val player : AnalyticsListener = listener as AnalyticsListener
                player.onVideoDisabled()
                player.onDecoderDisabled()
            }
        }

    }

    /**
     * Reports a failed invite request to the survey's error callback when one is set, and clears
     * surveyInProgress in either case.
     */
    override fun onErrorResponse(error: VolleyError) {
        val client : CollectApiClient = arg0 as CollectApiClient
        val callback : InviteCallback = arg1 as InviteCallback

        // Throws if the client's logger is null, before any other work is done.
        Objects.requireNonNull(client.logger)

        // 404 is kept when the error carries no network response; otherwise the response's own
        // status is used, e.g. a 500 response passes 500.
        var statusCode: Int = 404
        val message: String? = error.message
        if (error.networkResponse != null) {
            statusCode = error.networkResponse.statusCode
        }

        // This cast requires the callback to be an InviteHandler.
        val survey : UserReportSurvey.InviteHandler = callback as UserReportSurvey.InviteHandler
        val surveyErrorCallback : SurveyErrorCallback? = survey.survey.surveyErrorCallback
        if (surveyErrorCallback != null) {
            surveyErrorCallback.handle(statusCode, message)
        }

        survey.survey.surveyInProgress = false
    }
}
