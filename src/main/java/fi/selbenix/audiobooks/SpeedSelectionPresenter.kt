package fi.selbenix.audiobooks

import android.app.Activity
import android.app.AlertDialog
import android.view.LayoutInflater

/**
 * Lets the user pick a playback speed from PlaybackSpeedProvider in a dialog and hands the
 * choice to onSpeedSelected.
 */
internal class SpeedSelectionPresenter(
    private val layoutInflater: LayoutInflater,
    private val onSpeedSelected: (PlaybackSpeed) -> Unit
) {
    fun openSpeedSelectionDialog(activity: Activity) {
        val speeds = PlaybackSpeedProvider.getSpeeds()
        AlertDialog.Builder(activity)
            .setItems(speeds.map { it.stringValue }.toTypedArray()) { dialog, which ->
                onSpeedSelected(speeds[which])
                dialog.dismiss()
            }
            .create()
            .show()
    }
}
