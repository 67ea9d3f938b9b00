/*
 * Turns optional ebook and audiobook positions plus a completed flag into one progress fraction in
 * 0.0 to 1.0. Each position is read on its own, then the larger value is taken and clamped.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.audiobooks.Position
import fi.selbenix.books.PositionMarker
import kotlin.math.max

class BookProgress(epubPosition: PositionMarker?, audiobookPosition: Position?, isCompleted: Boolean) {
    val progress = combinedProgress(
        epubPosition,
        audiobookPosition,
        isCompleted
    )

    companion object {
        // True only strictly between 0.0001 and 1.0, so 0.5 counts as reading, while 0.0, 0.0001
        // and 1.0 do not.
        fun isCurrentlyReading(progress: Double): Boolean {
            val notComplete = 1.0
            val notStarted = 0.0001
            return progress > notStarted && progress < notComplete
        }

        fun combinedProgress(
            epubPosition: PositionMarker?,
            audiobookPosition: Position?,
            isCompleted: Boolean
        ): Double {
            // A missing position counts as 0.0, so an ebook at 0.3 with no audiobook gives 0.3.
            return when {
                else -> max(
                    epubProgress(epubPosition, isCompleted),
                    audiobookProgress(audiobookPosition, isCompleted)
                )
            }.run {
                // Clamps out-of-range input, so a reported 1.2 becomes 1.0 and -0.1 becomes 0.0.
                when {
                    this < 0.0 -> 0.0
                    this > 1.0 -> 1.0
                    else -> this
                }
            }
        }

        private fun directProgress(progress: Double, isCompleted: Boolean) = if (isCompleted) {
            //When book is completed, but reported progress is 0, show as 100%
            when {
                // For example, a completed book reporting 0.0 gives 1.0, while a completed book at
                // 0.7 keeps 0.7.
                progress < 0.0001 -> 1.0
                else -> progress
            }
        } else {
            progress
        }

        private fun epubProgress(position: PositionMarker?, isCompleted: Boolean): Double =
            if (position != null) directProgress(position.progress, isCompleted) else 0.0

        private fun audiobookProgress(position: Position?, isCompleted: Boolean): Double =
            if (position != null) directProgress(position.progress, isCompleted) else 0.0
    }
}
