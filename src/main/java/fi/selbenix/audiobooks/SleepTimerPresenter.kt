package fi.selbenix.audiobooks

import android.app.Activity
import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

private val SLEEP_TIMER_MINUTES = listOf(5, 10, 15, 30, 45, 60)

/**
 * Lets the user set or cancel the sleep timer in a dialog, and shows the time left on the sleep
 * button when it is a text button (the books-app layout uses an icon button without time).
 */
internal class SleepTimerPresenter(
    private val layoutInflater: LayoutInflater,
    private val sleepButtonView: View,
    private val useBooksAppLayout: Boolean,
    private val onTimeoutSelected: (Long?) -> Unit
) {
    fun openSleepTimerDialog(activity: Activity) {
        val minuteSeparator = activity.getString(R.string.audiobooksTotalTimeRemainingMinutesSeparator)
        val labels = SLEEP_TIMER_MINUTES.map { "$it$minuteSeparator" } + activity.getString(R.string.audiobooksSleepTimerOff)
        AlertDialog.Builder(activity)
            .setTitle(R.string.audiobooksSleepTimer)
            .setItems(labels.toTypedArray()) { dialog, which ->
                onTimeoutSelected(SLEEP_TIMER_MINUTES.getOrNull(which)?.let { it * 60_000L })
                dialog.dismiss()
            }
            .create()
            .show()
    }

    fun updateSleepTimer(timeRemainingMillis: Long?) {
        val label = sleepButtonView as? TextView ?: return
        if (useBooksAppLayout) {
            return
        }
        label.text = if (timeRemainingMillis != null) {
            DurationFormatter.formatSeconds((timeRemainingMillis / 1000).toInt())
        } else {
            label.context.getString(R.string.audiobooksSleepTimer)
        }
    }
}
