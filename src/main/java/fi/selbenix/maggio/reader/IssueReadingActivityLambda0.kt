/*
 * Serves as a callback for several interfaces, with classId chosen by the constructor used and
 * fixing what each method does with first and second. In accept, id 6 moves an AnimatedSeekBar to
 * a (Progress, Boolean) pair, animating while playing; any other id logs a non-fatal error on a
 * LocalPridarelPlayer and reloads the ContentPlayer's last media source. onErrorResponse runs the
 * stored Runnable, apply checks whether a transport context has stored events, and invoke forwards
 * one analytics callback picked by classId.
 */
package fi.selbenix.maggio.reader

import android.animation.ObjectAnimator
import android.database.sqlite.SQLiteDatabase
import android.view.animation.LinearInterpolator
import com.android.volley.Response
import com.android.volley.VolleyError
import com.lanlerex.userreport.CollectApiClient
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.util.ListenerSet
import fi.pridarel.core.base.utils.PlayerErrorEvent
import fi.pridarel.player2.data.Progress
import fi.pridarel.player2.fragments.playercontrols.PlayerControlsFragment
import fi.pridarel.player2.players.LocalPridarelPlayer
import fi.pridarel.player2.players.businesslogic.PridarelPlayerErrorEvent
import fi.pridarel.player2.players.businesslogic.UnfinishedManagerExternalSyntheticLambda12
import fi.pridarel.player2.players.content.ContentPlayer
import fi.pridarel.player2.view.AnimatedSeekBar
import io.reactivex.functions.Consumer
import java.util.Objects

class IssueReadingActivityLambda0 : Response.ErrorListener, SQLiteEventStore.Function<SQLiteDatabase, Boolean>, ListenerSet.Event<AnalyticsListener>, Consumer<Any?> {

    /**
     * Each constructor sets a fixed value (1, 4, 5, 6 or 7), which picks the branch in accept and
     * invoke.
     */
    val classId: Int
    /**
     * Holds the constructor's arguments untyped. Each method casts first and second to the types
     * its branch expects, so a mismatched id throws ClassCastException.
     */
    val first: Any?
    val second: Any?

    constructor(first: CollectApiClient, second: Runnable) {
        this.classId = 1
        this.first = first
        this.second = second
    }

    constructor(first: AnalyticsListener.EventTime, second: Exception?) {
        this.classId = 4
        this.first = first
        this.second = second
    }

    constructor(first: AnalyticsListener.EventTime, second: MediaLoadData) {
        this.classId = 5
        this.first = first
        this.second = second
    }

    constructor(first: PlayerControlsFragment, second: AnimatedSeekBar) {
        this.classId = 6
        this.first = first
        this.second = second
    }

    constructor(first: LocalPridarelPlayer, second: ContentPlayer) {
        this.classId = 7
        this.first = first
        this.second = second
    }

    override fun accept(value: Any?) {
        when (classId) {
            6 -> {
                val seekBar = second as AnimatedSeekBar
                // The pair carries the Progress first and the playing flag second.
                val pair = value as Pair<*, *>
                val progress = pair.first as Progress
                val max = progress.max
                val diff = Math.abs(seekBar.progress - progress.current)
                // Chooses the fast animation only when the jump exceeds both 5% of max and 10000
                // units. For example, with max 600000 and the bar at 100000, a target of 150000
                // gives diff 50000 (≈8.3%), so FAST; a target of 120000 gives diff 20000 (≈3.3%),
                // so NORMAL.
                val animationSpeed: Long = if (diff.toFloat() / max > 0.05f && diff > 10000) {
                    AnimatedSeekBar.FAST_ANIMATION
                } else {
                    AnimatedSeekBar.NORMAL_ANIMATION
                }
                val current = progress.current
                val isPlaying = pair.second as Boolean

                // Stop a running progress animation before starting a new one
                val runningAnimator = seekBar.progressBarAnimator
                // Cancels any running animator first, so two animators never write progress at the
                // same time.
                if (runningAnimator != null) {
                    runningAnimator.cancel()
                    seekBar.progressBarAnimator = null
                }
                // Sets max before progress, because SeekBar clamps progress to the current max.
                seekBar.max = progress.max
                // Animates from the shown progress to the target only while playing and with a
                // positive duration. Otherwise it jumps straight to the target.
                if (isPlaying && animationSpeed > 0L) {
                    val animator = ObjectAnimator.ofInt(seekBar, "progress", seekBar.progress, current)
                    seekBar.progressBarAnimator = animator
                    animator.setDuration(animationSpeed)
                    animator.interpolator = LinearInterpolator()
                    animator.start()
                    seekBar.progress = current
                } else {
                    seekBar.progress = current
                }
            }
            else -> {
                (first as LocalPridarelPlayer).addErrorEvent(
                    PridarelPlayerErrorEvent(
                        PlayerErrorEvent.Type.NonFatal,
                        "Failed to refresh playback tokens for current media, trying to reload last mediasource",
                        null
                    )
                )
                (second as ContentPlayer).setLastMediaSourceToPlayer()
            }
        }
    }

    /**
     * The error itself is ignored. requireNonNull throws NullPointerException when client.logger
     * is null, and in that case the runnable does not run.
     */
    override fun onErrorResponse(error: VolleyError?) {
        val client = first as CollectApiClient
        val runnable = second as Runnable
        Objects.requireNonNull(client.logger)
        runnable.run()
    }

    /**
     * Returns false when the context has no stored id. Otherwise the LIMIT 1 query checks whether
     * any event row exists, and the cursor callback turns the result into the Boolean.
     */
    override fun apply(database: SQLiteDatabase): Boolean {
        val store = first as SQLiteEventStore
        val transportContext = second as TransportContext
        val transportContextId = store.getTransportContextId(database, transportContext)
        return if (transportContextId == null) {
            false
        } else {
            SQLiteEventStore.tryWithCursor(
                store.db.rawQuery(
                    "SELECT 1 FROM events WHERE context_id = ? LIMIT 1",
                    arrayOf(transportContextId.toString())
                ),
                UnfinishedManagerExternalSyntheticLambda12.INSTANCE
            ) as Boolean
        }
    }

    /**
     * Ids 3 and 4 map to their own callbacks. Any other id, such as 5, goes to
     * onDownstreamFormatChanged.
     */
    override fun invoke(listener: AnalyticsListener) {
        when (classId) {
            3 -> listener.onPlaylistMetadataChanged()
            4 -> listener.onVideoCodecError()
            else -> listener.onDownstreamFormatChanged()
        }
    }
}
