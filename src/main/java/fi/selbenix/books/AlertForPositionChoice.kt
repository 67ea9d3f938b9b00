/*
 * Shows a two-button dialog asking whether to jump to the synced position or stay at the saved
 * one, and reports the chosen marker through the fulfill callback. The error callback is never
 * invoked.
 */
package fi.selbenix.books

import android.app.Activity
import android.app.AlertDialog

internal class AlertForPositionChoice(
    private val activity: Activity,
    private val message: String,
    private val synced: PositionMarker,
    private val saved: PositionMarker
) : ((PositionChoiceResult) -> Unit, (Throwable) -> Unit) -> Unit {

    override fun invoke(fulfill: (PositionChoiceResult) -> Unit, function: (Throwable) -> Unit) {
        AlertDialog.Builder(activity).apply {
            setTitle(activity.getString(R.string.books_position_choice_title))
            setMessage(message)
            // Both buttons pass true as the second field, so only the marker tells the choices
            // apart.
            setPositiveButton(activity.getString(R.string.books_position_choice_buttons_jump), { _, _ ->
                fulfill(PositionChoiceResult(synced, true))
            })
            setNegativeButton(activity.getString(R.string.books_position_choice_buttons_stay), { _, _ ->
                fulfill(PositionChoiceResult(saved, true))
            })
        }.create().show()
    }
}
