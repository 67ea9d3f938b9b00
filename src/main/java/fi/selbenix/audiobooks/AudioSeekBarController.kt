/*
 * Keeps a SeekBar and three time labels in step with media playback. playbackStateChanged stores
 * the position, duration and table-of-contents totals and, while playing, starts a linear
 * ValueAnimator that moves the bar from the reported position to its max in real time scaled by
 * playback speed. Each animation frame and each bar change calls updateLabels, which rewrites text
 * only when the whole-second value changes and reports overall progress to TotalProgressListener.
 * While the user drags the thumb, the animator is cancelled, and releasing it reports the chosen
 * position through SeekListener.
 */
package fi.selbenix.audiobooks

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.support.v4.media.session.PlaybackStateCompat
import android.view.animation.LinearInterpolator
import android.widget.SeekBar
import android.widget.TextView
import fi.selbenix.common.Log

class AudioSeekBarController(
    private val seekBar: SeekBar,
    private val listener: SeekListener,
    private val totalProgressListener: TotalProgressListener,
    private val positionLabel: TextView,
    private val remainingLabel: TextView,
    private val totalRemainingLabel: TextView
) {
    private var duration: Int = 0
    private var progress: Int = 0
    private var progressAnimator: ValueAnimator? = null
    private var isTracking: Boolean = false
    private var lastState: PlaybackStateCompat? = null

    /**
     * The -1 starting values differ from any second count the bar can produce, so the first
     * updateLabels call writes the labels.
     */
    private var cachedPosition = -1
    private var cachedDuration = -1

    private var cachedTotalRemainingDuration = -1

    /**
     * Both totals are in whole seconds, matching the value computed in updateLabels; the total
     * label is updated only while the remaining total is above zero.
     */
    private var remainingTocEntriesDuration: Int = -1
    private var previousTocEntriesDuration: Int = -1

    interface SeekListener {
        fun onSeek(position: Int)
    }

    interface TotalProgressListener {
        fun onUpdate(totalProgress: Int, totalRemainingDuration: Int)
    }

    private val seekBarChangedListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            updateLabels()
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            isTracking = true
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            // The position reported is the thumb's progress, in the same units as the playback
            // state position.
            listener.onSeek(this@AudioSeekBarController.seekBar.progress)
            isTracking = false
        }
    }

    init {
        seekBar.setOnSeekBarChangeListener(seekBarChangedListener)
    }

    private fun onAnimationUpdate(animation: ValueAnimator?) {
        // Cancelling stops frames from overwriting the thumb the user is dragging; the bar moves
        // on its own again only after the next playbackStateChanged starts a new animator.
        if (isTracking) {
            animation?.cancel()
            return
        }

        val value: Int = (animation?.animatedValue ?: 0) as Int
        seekBar.progress = value
        updateLabels()
    }

    @SuppressLint("SetTextI18n")
    private fun updateLabels() {
        // Integer division turns progress and max into whole seconds, e.g. 65,432 becomes 65.
        val value = seekBar.progress / 1000
        val duration = seekBar.max / 1000

        // Labels change only when the whole second or the duration changes, not on every animation frame.
        if (value != cachedPosition || duration != cachedDuration) {
            positionLabel.text = DurationFormatter.formatSeconds(value)
            remainingLabel.text = "-" + DurationFormatter.formatSeconds(duration - value)

            cachedPosition = value
            cachedDuration = duration
        }

        if (remainingTocEntriesDuration > 0) {
            // For example, 3,600 seconds left in the remaining entries with the bar at 65 gives
            // 3,535, and the listener then receives previousTocEntriesDuration + 65.
            val remaining = remainingTocEntriesDuration - value
            if (remaining != cachedTotalRemainingDuration) {
                val context = totalRemainingLabel.context

                val formattedRemaining = DurationFormatter.formatSeconds(
                    totalSeconds = remaining,
                    hourShortSeparator = context.getString(R.string.audiobooksTotalTimeRemainingHoursSeparator),
                    minuteShortSeparator = context.getString(R.string.audiobooksTotalTimeRemainingMinutesSeparator),
                    showSeconds = false
                )

                totalRemainingLabel.text = context.getString(R.string.audiobooksTotalTimeRemaining, formattedRemaining)
                cachedTotalRemainingDuration = remaining

                totalProgressListener.onUpdate(previousTocEntriesDuration + value, remaining)
            }
        }

        // The enabled state is set on every call, even when no text changed, so it follows the
        // latest stored state.
        totalRemainingLabel.isEnabled = lastState?.state == PlaybackStateCompat.STATE_PLAYING
    }

    @SuppressLint("SwitchIntDef")
    fun playbackStateChanged(
        state: PlaybackStateCompat?,
        duration: Long?,
        previousTocEntriesDuration: Int,
        remainingTocEntriesDuration: Int
    ) {
        // The old animator is cancelled first so two animators never drive the bar at once.
        progressAnimator?.cancel()
        progressAnimator = null
        progress = state?.position?.toInt() ?: 0
        this.duration = duration?.toInt() ?: 0

        // A negative position or a duration of 1 or less leaves the bar's progress and max
        // unchanged.
        if (progress >= 0 && this.duration > 1) {
            seekBar.progress = progress
            seekBar.max = this.duration
        }

        when (state?.state) {
            PlaybackStateCompat.STATE_PLAYING -> {
                seekBar.isEnabled = true

                // Dividing by the float playback speed scales real time, e.g. max 600,000,
                // progress 540,000 and speed 2.0 give a 30,000 animation; a position past max
                // gives a negative time and the warning branch.
                val animationTime = (seekBar.max - progress) / state.playbackSpeed
                Log.verbose { "animation time: $animationTime" }

                if (animationTime >= 0) {
                    @Suppress("MagicNumber")
                    progressAnimator = ValueAnimator.ofInt(progress, seekBar.max).setDuration(
                        animationTime.toLong()
                    ).also {
                        it.interpolator = LinearInterpolator()
                        it.addUpdateListener { animation -> onAnimationUpdate(animation) }
                    }
                    progressAnimator?.start()
                } else {
                    Log.warn { "Duration is negative" }
                }
            }
            // The bar is disabled while there is no state, an error, or playback is not yet ready.
            null,
            PlaybackStateCompat.STATE_ERROR,
            PlaybackStateCompat.STATE_BUFFERING,
            PlaybackStateCompat.STATE_CONNECTING -> {
                seekBar.isEnabled = false
            }
            else -> {
                seekBar.isEnabled = true
            }
        }

        // The totals are stored before updateLabels runs so the total label uses the new values.
        this.previousTocEntriesDuration = previousTocEntriesDuration
        this.remainingTocEntriesDuration = remainingTocEntriesDuration

        lastState = state

        updateLabels()
    }
}
