/*
 * Serves either as an ExoPlayer listener event chosen by classId or as a task continuation that
 * records the outcome of a remote config fetch. In the continuation, each write to the metadata
 * store happens inside frcInfoLock, and the task is passed on unchanged.
 */
package fi.selbenix.richiefetch

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient
import java.util.Date

final /* synthetic */ class FetchCallback2(
        private val classId: Int,
        private val arg0: Any,
        private val arg1: Any
) : ListenerSet.Event<Any?>, Continuation<Any, Any?> {
    override fun invoke(listener: Any?) {

        // 1 forwards a player error and 2 an upstream discard; any other id reports audio
        // disabled, then decoder disabled with the audio track type and the same counters.
        when(classId) {
            1 -> {
                val eventTime : AnalyticsListener.EventTime = arg0 as AnalyticsListener.EventTime
                val error : PlaybackException = arg1 as PlaybackException

                val player: AnalyticsListener = listener as AnalyticsListener
                player.onPlayerError(eventTime, error)

            }
            2 -> {
                val eventTime : AnalyticsListener.EventTime = arg0 as AnalyticsListener.EventTime
                val loadData : MediaLoadData = arg1 as MediaLoadData

                val player: AnalyticsListener = listener as AnalyticsListener
                player.onUpstreamDiscarded(eventTime, loadData)
            }
            else -> {
                val eventTime : AnalyticsListener.EventTime = arg0 as AnalyticsListener.EventTime
                val counters : DecoderCounters = arg1 as DecoderCounters

                val player: AnalyticsListener = listener as AnalyticsListener
                player.onAudioDisabled(eventTime, counters)
                player.onDecoderDisabled(eventTime, C.TRACK_TYPE_AUDIO, counters)
            }
        }
    }

    override fun then(task: Task<Any>): Any? {
        val handler : ConfigFetchHandler = arg0 as ConfigFetchHandler
        val fetchTime : Date = arg1 as Date

        // Success writes status -1 together with fetchTime in milliseconds, in one edit so that
        // both values are applied together.
        if (task.isSuccessful) {
            val metadataClient: ConfigMetadataClient = handler.frcMetadata
            synchronized(metadataClient.frcInfoLock) {
                metadataClient.frcMetadata.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", fetchTime.getTime()).apply()
            }
        } else {
            // A throttling exception writes status 2 and any other exception writes 1; a failed
            // task with no exception writes nothing, and the fetch time is written only on
            // success.
            val exception : java.lang.Exception? = task.getException()
            if (exception != null) {
                if (exception is FirebaseRemoteConfigFetchThrottledException) {
                    val metadataClient: ConfigMetadataClient = handler.frcMetadata
                    synchronized(metadataClient.frcInfoLock) {
                        metadataClient.frcMetadata.edit().putInt("last_fetch_status", 2).apply()
                    }
                } else {
                    val metadataClient: ConfigMetadataClient = handler.frcMetadata
                    synchronized(metadataClient.frcInfoLock) {
                        metadataClient.frcMetadata.edit().putInt("last_fetch_status", 1).apply()
                    }
                }
            }
        }

        // Returns the task itself, so the next step in the chain sees the same result or failure.
        return task
    }
}
