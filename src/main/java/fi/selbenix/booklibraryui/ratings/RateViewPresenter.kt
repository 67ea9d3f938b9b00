/*
 * Shows a rating dialog for one book and posts the chosen star value through the ratings provider,
 * but only when a token is present. present inflates the layout, builds the dialog, stores it in
 * the shared dialog field and rewires the send button. checkIfRatingCanBeSent and sendRating reach
 * that button only through the field, so present must run first. While a post is in flight the bar
 * and send button are disabled and a spinner shows; success logs an event and dismisses the
 * dialog, failure re-enables the controls and shows a toast.
 */
package fi.selbenix.booklibraryui.ratings

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.Toast
import fi.selbenix.booklibraryui.R
import fi.selbenix.booklibraryui.analytics.BookEventLogger
import fi.selbenix.common.Guid
import fi.selbenix.common.shared.TokenProvider
import nl.komponents.kovenant.ui.alwaysUi
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi

class RateViewPresenter(
    private val ratingsProvider: RatingsProvider,
    private val guid: Guid,
    private val bookEventLogger: BookEventLogger?,
    private val tokenProvider: TokenProvider,
) {
    /**
     * Set by present and cleared after a successful send; while it is null the button lookups in
     * the other methods do nothing.
     */
    private var dialog: AlertDialog? = null

    private fun checkIfRatingCanBeSent(view: View) {
        val integer = view.resources.getInteger(R.integer.booklibraryui_book_rating_minimum)
        dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.also {
            val rating = view.findViewById<RatingBar>(R.id.booklibraryuiRateBookRating)
            // The send button is enabled only at or above the resource minimum; with a minimum of
            // 1, zero stars keeps it disabled and one star enables it.
            it.isEnabled = rating.rating >= integer
        }
    }

    private fun sendRating(view: View) {
        val spinner = view.findViewById<ProgressBar>(R.id.booklibraryuiRateBookSpinner)
        spinner.visibility = View.VISIBLE
        val rating = view.findViewById<RatingBar>(R.id.booklibraryuiRateBookRating)
        rating.isEnabled = false
        dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.also {
            it.isEnabled = false
        }
        // toInt truncates half stars, so a bar showing 3.5 posts 3.
        val ratingValue = rating.rating.toInt()
        ratingsProvider
            .postRating(guid, ratingValue)
            .alwaysUi {
                // Runs on both success and failure, so the spinner is hidden before either branch
                // runs.
                val spinnerAlways = view.findViewById<ProgressBar>(R.id.booklibraryuiRateBookSpinner)
                spinnerAlways.visibility = View.INVISIBLE
            }
            .successUi {
                bookEventLogger?.logEvent(
                    "Did review book",
                    guid,
                    null,
                    mapOf("BookReview" to ratingValue.toString())
                )
                dialog?.dismiss()
                // After this the button lookups become no-ops until present builds a new dialog.
                dialog = null
            }
            .failUi {
                // On failure the dialog stays open with the send button and bar usable again, so
                // the user can retry the same value.
                dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.also {
                    it.isEnabled = true
                }
                val ratingFailure = view.findViewById<RatingBar>(R.id.booklibraryuiRateBookRating)
                ratingFailure.isEnabled = true
                Toast
                    .makeText(
                        view.context,
                        R.string.booklibraryui_detail_rate_book_failed,
                        Toast.LENGTH_SHORT
                    )
                    .show()
            }
    }

    fun present(activity: Activity?, userRating: Int?) {
        if (activity == null) {
            return
        }
        // Without a token no dialog is built; the user only gets a toast.
        if (!tokenProvider.hasToken) {
            Toast
                .makeText(
                    activity,
                    R.string.booklibraryui_detail_rate_not_logged_in,
                    Toast.LENGTH_SHORT
                )
                .show()
            return
        }
        // If the frame is not found the root is null, and inflate returns the unattached layout,
        // which setView then hosts.
        val customFrame = activity.findViewById<ViewGroup>(android.R.id.custom)
        val view = LayoutInflater
            .from(activity)
            .inflate(R.layout.booklibraryui_rate_book, customFrame)
        // Preloads the user's earlier rating so the send button state below reflects it.
        userRating?.let {
            val rating = view.findViewById<RatingBar>(R.id.booklibraryuiRateBookRating)
            rating.rating = it.toFloat()
        }
        // The handlers are empty because show() must run before getButton can return the buttons
        // to rewire; the cancel button keeps the dialog's default closing behaviour.
        dialog = AlertDialog
            .Builder(activity)
            .setView(view)
            .setPositiveButton(
                view.resources.getString(R.string.booklibraryui_detail_rate_book_send)
            ) { _, _ -> }
            .setNegativeButton(
                view.resources.getString(R.string.booklibraryui_delete_books_alert_cancel)
            ) { _, _ -> }
            .show()

        // Replaces the default listener so the dialog stays open while the rating is sent
        dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.also {
            it.setOnClickListener { sendRating(view) }
        }

        // Sets the initial button state for any preloaded rating; the listener keeps it in step as
        // the user changes stars.
        checkIfRatingCanBeSent(view)
        val ratingBar = view.findViewById<RatingBar>(R.id.booklibraryuiRateBookRating)
        ratingBar.setOnRatingBarChangeListener { _, _, _ ->
            checkIfRatingCanBeSent(view)
        }
    }
}
