/*
 * Bundles five unrelated three-value callbacks in one class: each constructor stores its arguments
 * in first, second and third, and a method only works when its casts match the constructor that
 * was used. The cursor callback turns event rows into persisted events and adds them to the
 * captured list. The analytics callback forwards a load cancellation, and the review callback
 * opens the review dialog and reports the outcome to a Boolean callback. The response callback
 * parses an invitation and opens it in a custom tab, and subscribe loads a thumbnail into an
 * emitter, falling back to a default bitmap.
 */
package fi.hs.android.rating

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.os.Handler

import androidx.browser.customtabs.CustomTabsClient

import com.android.volley.Response
import com.lanlerex.userreport.CollectApiClient
import com.lanlerex.userreport.CustomTabLauncher
import com.lanlerex.userreport.`CustomTabLauncher$1`
import com.lanlerex.userreport.InviteCallback
import com.lanlerex.userreport.UserReportSurvey
import com.lanlerex.userreport.`UserReportSurvey$1`
import com.lanlerex.userreport.models.InvitationResponse
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.util.Executors
import com.google.android.datatransport.Encoding
import com.google.android.datatransport.runtime.AutoValue_EventInternal
import com.google.android.datatransport.runtime.EncodedPayload
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.persistence.AutoValue_PersistedEvent
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.b
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.TaskExecutors
import com.google.android.play.core.tasks.i
import com.google.android.play.core.tasks.m
import com.google.gson.Gson

import fi.pridarel.googlecast.ThumbnailTarget
import fi.pridarel.player2.players.businesslogic.UnfinishedManagerExternalSyntheticLambda13

import io.reactivex.ObservableEmitter
import io.reactivex.internal.operators.observable.ObservableCreate

import java.util.Objects
import java.util.concurrent.Executor

import tv.freewheel.ad.AdContextScoped

/**
 * Shared holder for several lambdas that each capture three values; the constructor used
 * decides which of the callbacks is meaningful.
 */
class InAppReviewManagerExternalSyntheticLambda0 : OnCompleteListener<ReviewInfo>, Response.Listener<String>,
    SQLiteEventStore.Function<Cursor, Any?>, ListenerSet.Event<AnalyticsListener> {
    /**
     * Holds the first constructor argument, whose runtime type depends on which constructor ran;
     * every method casts it back, so calling a method that doesn't match the constructor throws
     * ClassCastException.
     */
    val first: Any
    /**
     * Second and third follow the same rule as first and are set only in the constructors.
     */
    val second: Any
    val third: Any

    /**
     * Reads every remaining cursor row, builds one persisted event per row with the captured
     * transport context and adds it to the captured list; it returns null, so the caller must keep
     * its own reference to that list to see the results.
     */
    override fun apply(cursor: Cursor): Any? {
        val store = first as SQLiteEventStore
        @Suppress("UNCHECKED_CAST")
        val list = second as MutableList<PersistedEvent>
        val context = third as TransportContext
        while (cursor.moveToNext()) {
            // Column 0 is used both as the persisted event id and as the key for the separate
            // payload lookup.
            val id = cursor.getLong(0)
            // A non-zero column 7 means the payload bytes are in column 5 of this row; zero sends
            // this row to the event_payloads query instead.
            val inlinePayload = cursor.getInt(7) != 0
            val builder = AutoValue_EventInternal.Builder()
            // An empty metadata map is set before any other field.
            builder.autoMetadata = HashMap()
            builder.setTransportName(cursor.getString(1))
            builder.setEventMillis(cursor.getLong(2))
            builder.setUptimeMillis(cursor.getLong(3))
            if (inlinePayload) {
                val encodingName = cursor.getString(4)
                // A null encoding name in column 4 falls back to the store's protobuf encoding
                // rather than failing.
                builder.setEncodedPayload(EncodedPayload(if (encodingName == null)
                    SQLiteEventStore.PROTOBUF_ENCODING else Encoding(encodingName), cursor.getBlob(5)))
            } else {
                // Payload is stored separately in the event_payloads table
                val encodingName = cursor.getString(4)
                // Payload rows for this event id are queried in sequence_num order and passed
                // through tryWithCursor with the helper lambda; its result, cast to ByteArray?,
                // becomes the payload bytes.
                builder.setEncodedPayload(EncodedPayload(if (encodingName == null)
                    SQLiteEventStore.PROTOBUF_ENCODING else Encoding(encodingName),
                    SQLiteEventStore.tryWithCursor(store.db
                        .query("event_payloads", arrayOf("bytes"), "event_id = ?", arrayOf(id.toString()),
                            null, null, "sequence_num"),
                        UnfinishedManagerExternalSyntheticLambda13.INSTANCE) as ByteArray?))
            }
            // The code is set only when column 6 holds a value, so a SQL NULL leaves the builder's
            // code unset instead of being read with getInt.
            if (!cursor.isNull(6)) {
                builder.code = cursor.getInt(6)
            }
            val event: EventInternal = builder.build()
            list.add(AutoValue_PersistedEvent(id, context, event))
        }
        return null
    }

    /**
     * Forwards the captured event time, load info and media data to onLoadCanceled of each
     * listener this event is dispatched to.
     */
    override fun invoke(listener: AnalyticsListener) {
        listener.onLoadCanceled(first as AnalyticsListener.EventTime, second as LoadEventInfo, third as MediaLoadData)
    }

    /**
     * If the review info task failed, the Boolean callback gets false right away. On success the
     * review info goes into an intent for PlayCoreDialogWrapperActivity, that activity is started,
     * and the callback later gets the outcome of the dialog flow.
     */
    override fun onComplete(task: m<ReviewInfo>) {
        val scoped = first as AdContextScoped
        val activity = second as Activity
        @Suppress("UNCHECKED_CAST")
        val reviewResult = third as (Boolean) -> Unit
        if (task.isSuccessful) {
            val result: ReviewInfo = task.result
            val intent = Intent(activity, PlayCoreDialogWrapperActivity::class.java)
            intent.putExtra("confirmation_intent", result.a())
            // The activity's current system UI visibility flags are passed along as window_flags.
            intent.putExtra("window_flags", activity.window.decorView.windowSystemUiVisibility)
            val completion = i<Any?>()
            intent.putExtra("result_receiver", b(scoped.logger as Handler, completion))
            activity.startActivity(intent)
            @Suppress("UNCHECKED_CAST")
            val flowTask = completion.a as m<Any?>
            // The Boolean callback is wrapped in the classId 0 variant of
            // InAppReviewManagerExternalSyntheticLambda1, whose onComplete passes isSuccessful to
            // it; the main-thread executor makes that result arrive on the main thread.
            val listener = InAppReviewManagerExternalSyntheticLambda1(reviewResult)
            val executor: Executor = TaskExecutors.MAIN_THREAD
            flowTask.b.a(com.google.android.play.core.tasks.b(executor, listener))
            flowTask.g()
        } else {
            reviewResult.invoke(false)
        }
    }

    /**
     * Parses the response with the captured Gson; the callback must be a UserReportSurvey$1 or the
     * cast below throws.
     */
    override fun onResponse(response: String) {
        val client = first as CollectApiClient
        val gson = second as Gson
        val callback = third as InviteCallback
        Objects.requireNonNull(client.logger)
        val invitation = gson.fromJson(response, InvitationResponse::class.java)
        val surveyCallback = callback as `UserReportSurvey$1`
        // When invited, the survey stores the user and invitation ids, and the URL is set on the
        // launcher before the service connection is bound.
        if (invitation.invite) {
            val survey: UserReportSurvey = surveyCallback.`this$0`
            survey.userId = invitation.userId
            survey.invitationId = invitation.invitationId
            val customTabLauncher: CustomTabLauncher = survey.customTabLauncher
            customTabLauncher.urlToLoad = invitation.invitationUrl
            val connection = `CustomTabLauncher$1`(customTabLauncher)
            // Binding targets the com.android.chrome package; if it returns false, nothing follows
            // except the logger null check.
            if (!CustomTabsClient.bindCustomTabsService(customTabLauncher.context, "com.android.chrome", connection)) {
                Objects.requireNonNull(customTabLauncher.logger)
            }
            Objects.requireNonNull(surveyCallback.`this$0`.logger)
        } else {
            // Without an invitation only the in-progress flag is cleared; no ids or URL are
            // stored.
            surveyCallback.`this$0`.surveyInProgress = false
        }
    }

    /**
     * Requests the url through Glide as a bitmap resized to 640 by 360 and center-cropped,
     * delivered to a ThumbnailTarget that also holds the fallback bitmap, with callbacks on
     * Glide's main-thread executor.
     */
    fun subscribe(emitter: ObservableEmitter<Bitmap>) {
        val service = first as Service
        val url = second as String
        val fallbackImage = third as Bitmap
        try {
            val builder: RequestBuilder<Bitmap> = Glide.with(service).asBitmap().load(url)
                .override(640, 360).centerCrop()
            builder.into(ThumbnailTarget(emitter, fallbackImage), null, builder,
                Executors.MAIN_THREAD_EXECUTOR)
        } catch (e: IllegalArgumentException) {
            // Fall back to the default image when the thumbnail can't be requested
            val createEmitter = emitter as ObservableCreate.CreateEmitter<Bitmap>
            // The emitter is cast to ObservableCreate's CreateEmitter; the disposal check keeps it
            // from emitting after the subscriber has gone, and the fallback is emitted once,
            // followed by completion.
            if (!createEmitter.isDisposed) {
                createEmitter.onNext(fallbackImage)
                createEmitter.onComplete()
            }
        }
    }

    /**
     * Captures for subscribe.
     */
    constructor(service: Service, url: String, fallbackImage: Bitmap) {
        first = service
        second = url
        third = fallbackImage
    }

    /**
     * Captures for onResponse.
     */
    constructor(client: CollectApiClient, gson: Gson, callback: InviteCallback) {
        first = client
        second = gson
        third = callback
    }

    /**
     * Captures for apply; the list passed here is the one that receives the events.
     */
    constructor(store: SQLiteEventStore, list: MutableList<PersistedEvent>, context: TransportContext) {
        first = store
        second = list
        third = context
    }

    /**
     * Captures for the load-canceled invoke.
     */
    constructor(time: AnalyticsListener.EventTime, info: LoadEventInfo, data: MediaLoadData) {
        first = time
        second = info
        third = data
    }

    /**
     * Captures for the review onComplete.
     */
    constructor(scoped: AdContextScoped, activity: Activity, reviewResult: (Boolean) -> Unit) {
        first = scoped
        second = activity
        third = reviewResult
    }
}
