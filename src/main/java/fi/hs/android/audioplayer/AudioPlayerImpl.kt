/*
 * Plays audio through ExoPlayer, building a fresh SimpleExoPlayer on each queued play call and
 * mirroring its playback state into an observable AudioPlayer.State. The queued play first tears
 * down any previous player and its subscriptions, then builds a new player with speech audio
 * attributes and a back buffer. It attaches a listener and finally sets PREPARING and starts the
 * queue. Listener callbacks funnel into onStateChanged, and errors set ERROR and send an analytics
 * event unless the message contains "Searched too many bytes". Transport controls run on the UI
 * thread and do nothing while no player exists.
 */
package fi.hs.android.audioplayer

import android.content.Context

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Clock
import com.fenravo.android.FenravoUtils
import com.fenravo.android.runInUi
import com.fenravo.android.time.Duration
import com.fenravo.android.time.milliseconds

import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.audio.AudioPlayer
import fi.hs.android.common.api.audio.AudioSource

import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Subscription
import info.ljungqvist.yaol.mutableObservable

internal class AudioPlayerImpl(private val context: Context, private val analytics: Analytics) :
    AudioPlayer {

    /**
     * Each call returns a new AudioSourceImpl bound to this player.
     */
    override fun createAudioSource(): AudioSource =
        AudioSourceImpl(this)

    /**
     * Starts as STOPPED; every internalRelease sets RELEASED, so a queued play passes through
     * RELEASED before PREPARING.
     */
    override val stateObservable: MutableObservable<AudioPlayer.State> =
        mutableObservable(AudioPlayer.State.STOPPED)
    private var exoPlayer: SimpleExoPlayer? = null
    /**
     * Set per queued play call and invoked with the Int tag of each media item that starts;
     * internalRelease leaves it untouched.
     */
    private var onMediaSourcePlayStarted: ((Int) -> Unit)? = null

    fun play(
        onAudioSourcePlayStarted: ((Int) -> Unit)?,
        mediaSource: MediaSource,
        nonFatalErrorMediaSource: MediaSource? = null
    ): Unit = runInUi {
        // Stored before the new player exists, so the listener created below reads the callback
        // for this queue.
        onMediaSourcePlayStarted = onAudioSourcePlayStarted
        internalRelease()

        val trackSelector = DefaultTrackSelector(context)
        // The back buffer duration is clamped into Int range because setBackBuffer takes Int
        // milliseconds, so a huge value saturates instead of overflowing; true keeps the buffer
        // from the previous keyframe.
        val loadControl = DefaultLoadControl.Builder()
            .setBackBuffer(
                BACK_BUFFER_DURATION.value.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt(),
                true
            )
            .build()

        val renderersFactory: RenderersFactory = DefaultRenderersFactory(context)
        exoPlayer = SimpleExoPlayer.Builder(
            context, renderersFactory, trackSelector,
            DefaultMediaSourceFactory(
                DefaultDataSourceFactory(context),
                DefaultExtractorsFactory()
            ), loadControl,
            DefaultBandwidthMeter.Builder(context).build(), AnalyticsCollector(Clock.DEFAULT)
        ).build()
        val audioAttributes = AudioAttributes.Builder()
            .setContentType(C.CONTENT_TYPE_SPEECH)
            .setUsage(C.USAGE_MEDIA)
            .setAllowedCapturePolicy(C.ALLOW_CAPTURE_BY_ALL)
            .build()
        // The second argument lets ExoPlayer handle audio focus for these attributes.
        exoPlayer?.setAudioAttributes(audioAttributes, true)

        // Re-added on every queued play; internalRelease closes and clears the array, so
        // subscriptions do not accumulate across plays.
        subscriptions += stateObservable.onChange { logger.debug { "State changed: $it" } }

        exoPlayer?.addListener(object : Player.Listener {
            // Starts at -1 so the first window index seen by onPositionDiscontinuity counts as a
            // change.
            private var latestWindowIndex = -1

            // A change of playWhenReady alone leaves playbackState as READY, so remapping is
            // needed to switch between PLAYING and PAUSED.
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                exoPlayer?.let { onStateChanged(it.playbackState) }
            }


            override fun onPlaybackStateChanged(state: Int) {
                onStateChanged(state)
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                logger.debug { "Player errorText what = ${error.type}" }
                val ignore: Boolean
                val errorText = error.message
                // Ignore a non fatal error
                if (errorText != null && errorText.contains("Searched too many bytes")) {
                    if (nonFatalErrorMediaSource != null)
                        // Passing null replaces onMediaSourcePlayStarted, so tag callbacks stop
                        // for the fallback source; this call also releases the player that raised
                        // the error.
                        play(null, nonFatalErrorMediaSource)
                    ignore = true
                } else
                    ignore = false
                if (!ignore) {
                    stateObservable.value = AudioPlayer.State.ERROR
                    analytics.sendEvent(
                        category = "audio",
                        action = "playback-failed",
                        label = StringBuilder().apply {
                            // The label reads "type=UNKNOWN" or, with a cause, e.g. "type=UNKNOWN
                            // cause=IOException".
                            append("type=")
                            error.cause?.let {
                                append("UNKNOWN cause=${it.javaClass.simpleName}")
                            } ?: append("UNKNOWN")
                        }.toString()
                    )
                }
            }

            override fun onPositionDiscontinuity(
                oldPosition: Player.PositionInfo,
                newPosition: Player.PositionInfo,
                reason: Int
            ) {
                // A missing player yields -1, matching the initial value, so nothing fires.
                val windowIndex = exoPlayer?.currentWindowIndex ?: -1
                if (latestWindowIndex != windowIndex) {
                    // The tag is read from the media item now playing; only raw sources carry an
                    // Int tag (their resource id).
                    val mediaItemTag: Int? = exoPlayer?.currentMediaItem?.playbackProperties?.tag as? Int
                    mediaItemTag?.let {
                        onMediaSourcePlayStarted?.invoke(mediaItemTag)
                    }
                    latestWindowIndex = windowIndex
                }
            }
        })

        stateObservable.value = AudioPlayer.State.PREPARING
        exoPlayer?.playQueue(mediaSource)
    }

    private fun SimpleExoPlayer.playQueue(queue: MediaSource) {
        // The true argument resets the position to the start of the new queue.
        setMediaSources(listOf(queue), true)
        prepare()
        playWhenReady = true
    }

    private fun internalRelease() {
        exoPlayer?.stop()
        exoPlayer?.release()
        exoPlayer = null
        stateObservable.value = AudioPlayer.State.RELEASED
        FenravoUtils.close(*subscriptions)
        subscriptions = emptyArray()
    }

    /**
     * STATE_IDLE and unknown values fall through without changing the observable state.
     */
    private fun onStateChanged(playbackState: Int) {
        logger.debug { "onStateChanged state=${playbackStateToString(playbackState)}" }
        when (playbackState) {
            Player.STATE_BUFFERING -> stateObservable.value =
                AudioPlayer.State.PREPARING
            Player.STATE_READY -> {
                // READY maps to PLAYING only while playWhenReady is true; otherwise it maps to
                // PAUSED.
                if (exoPlayer?.playWhenReady == true) stateObservable.value =
                    AudioPlayer.State.PLAYING else stateObservable.value =
                    AudioPlayer.State.PAUSED
            }
            Player.STATE_ENDED -> stateObservable.value = AudioPlayer.State.COMPLETED
        }
    }

    // Resolves the name of the matching Player state constant for logging
    private fun playbackStateToString(playbackState: Int): String =
        sequenceOf(Player::STATE_IDLE, Player::STATE_BUFFERING, Player::STATE_READY, Player::STATE_ENDED)
            .firstOrNull { it.get() == playbackState }
            ?.name ?: "Unknown"

    private var subscriptions = emptyArray<Subscription>()

    override val currentPosition: Duration
        get() = exoPlayer?.currentPosition?.milliseconds ?: Duration.ZERO

    override val duration: Duration
        get() = exoPlayer?.run { duration.takeIf { it != C.TIME_UNSET } }
            ?.milliseconds ?: Duration.ZERO

    override fun pause(): Unit = runInUi {
        exoPlayer?.playWhenReady = false
    }

    override fun play(): Unit = runInUi {
        exoPlayer?.playWhenReady = true
    }

    override fun release() = runInUi {
        internalRelease()
    }

    override fun fastForward(duration: Duration) {
        runInUi {
            // Example: at 50 000 ms with a 10 000 ms step in a 55 000 ms track, the target of 60
            // 000 is capped to 55 000.
            exoPlayer?.run { seekTo((currentPosition + duration.value).coerceAtMost(this.duration)) }
        }
    }

    override fun rewind(duration: Duration) {
        runInUi {
            // Example: at 3 000 ms, rewinding 10 000 ms gives -7 000, which is clamped to 0.
            exoPlayer?.run { seekTo((currentPosition - duration.value).coerceAtLeast(0)) }
        }
    }

    override fun seek(position: Duration) {
        runInUi {
            // The position is passed through unclamped, unlike fastForward and rewind.
            exoPlayer?.seekTo(position.value)
        }
    }

}
