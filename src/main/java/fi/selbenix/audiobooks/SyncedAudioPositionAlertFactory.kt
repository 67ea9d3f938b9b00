package fi.selbenix.audiobooks

import android.app.Activity
import android.app.AlertDialog
import fi.selbenix.rxjava.Single

/**
 * Asks the user whether to jump to the position synced from another device or to stay at the
 * saved one. The single gives the chosen position; dismissing the dialog gives the saved one.
 */
object SyncedAudioPositionAlertFactory {
    fun alertForPositionChoice(prompt: PositionChoicePrompt, activity: Activity): Single<Position> =
        Single.create { emitter ->
            val synced = DurationFormatter.formatSeconds((prompt.syncedElapsed / 1000).toInt())
            AlertDialog.Builder(activity)
                .setTitle(R.string.books_position_choice_title)
                .setMessage(activity.getString(R.string.audiobooks_position_choice_message, synced))
                .setPositiveButton(R.string.books_position_choice_buttons_jump) { _, _ -> emitter.onSuccess(prompt.synced) }
                .setNegativeButton(R.string.books_position_choice_buttons_stay) { _, _ -> emitter.onSuccess(prompt.saved) }
                .setOnCancelListener { emitter.onSuccess(prompt.saved) }
                .create()
                .show()
        }
}
