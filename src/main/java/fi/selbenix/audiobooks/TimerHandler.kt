package fi.selbenix.audiobooks

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

private const val TICK_INTERVAL_MS = 1000L

/**
 * Runs an action once a duration has passed, calling onTick right away and then about once a
 * second until then. timeRemaining is null when no timer runs.
 */
internal class TimerHandler {
    private val handler = Handler(Looper.getMainLooper())
    private var endTime: Long? = null

    val timeRemaining: Long?
        get() = endTime?.let { maxOf(it - SystemClock.elapsedRealtime(), 0L) }

    fun runAfter(durationMillis: Long, onFinish: () -> Unit, onTick: () -> Unit) {
        cancel()
        endTime = SystemClock.elapsedRealtime() + durationMillis
        val tick = object : Runnable {
            override fun run() {
                val remaining = timeRemaining ?: return
                if (remaining <= 0L) {
                    endTime = null
                    onFinish()
                    onTick()
                } else {
                    onTick()
                    handler.postDelayed(this, minOf(TICK_INTERVAL_MS, remaining))
                }
            }
        }
        tick.run()
    }

    fun cancel() {
        handler.removeCallbacksAndMessages(null)
        endTime = null
    }
}
