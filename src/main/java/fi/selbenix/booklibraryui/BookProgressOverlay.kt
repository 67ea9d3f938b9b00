/*
 * Fills a progress badge for one book. It hides the container when told to, or when there is
 * neither position nor completion. Otherwise it shows a completed label or a rounded percentage,
 * with the digits and the percent sign drawn in separate fonts.
 */
package fi.selbenix.booklibraryui

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.buildSpannedString
import fi.selbenix.audiobooks.Position
import fi.selbenix.books.PositionMarker
import fi.selbenix.common.Log
import kotlin.math.round

class BookProgressOverlay(context: Context) {

    /**
     * Falls back to the default typeface if loading the font throws.
     */
    private val valueFont = try {
        ResourcesCompat.getFont(context, R.font.booklibraryui_progress_value)
    } catch (e: Exception) {
        Typeface.DEFAULT
    }
    private val unitFont = try {
        ResourcesCompat.getFont(context, R.font.booklibraryui_progress_unit)
    } catch (e: Exception) {
        Typeface.DEFAULT
    }

    fun update(
        containerView: View,
        progressView: TextView,
        epubPosition: PositionMarker?,
        audiobookPosition: Position?,
        isCompleted: Boolean,
        alwaysHide: Boolean
    ) {
        Log.verbose { "Epub position: $epubPosition" }
        Log.verbose { "Audiobook position: $audiobookPosition" }

        // A completed book with no positions is still shown, as the completed label.
        if (alwaysHide || (epubPosition == null && audiobookPosition == null && !isCompleted)) {
            containerView.visibility = View.GONE
            return
        }
        containerView.visibility = View.VISIBLE

        val progress = BookProgress(
            epubPosition,
            audiobookPosition,
            isCompleted
        ).progress
        // For example, 0.456 becomes 45.6, rounds to 46 and gives "46".
        val roundedProgress = round(progress * 100).toInt().toString()
        val progressText: CharSequence = if (isCompleted) {
            containerView.resources.getString(R.string.booklibraryui_book_progress_completed)
        } else {
            buildSpannedString {
                // check throws IllegalStateException if getFont returned null instead of throwing.
                check(valueFont != null)
                check(unitFont != null)
                append(roundedProgress)
                append('\u200A') // hair space between the number and percent sign
                append('%')

                // The first span covers the digits and the second covers the hair space and the
                // percent sign.
                setSpan(Api28TypefaceSpan(valueFont), 0, roundedProgress.length, 0)
                setSpan(Api28TypefaceSpan(unitFont), roundedProgress.length, length, 0)
            }
        }
        progressView.text = progressText
    }
}
