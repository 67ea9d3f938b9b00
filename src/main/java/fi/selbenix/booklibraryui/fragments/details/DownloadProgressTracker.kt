/*
 * Computes one combined download percentage from a library entry's audiobook, EPUB and edition
 * downloads, then animates a progress bar toward it. The tracker remembers the last expected size
 * seen for each download across calls on the same instance, so a part that stops reporting still
 * counts toward the expected total. Those remembered sizes are cleared only when all three states
 * are null.
 */
package fi.selbenix.booklibraryui.fragments.details

import android.animation.ObjectAnimator
import android.view.View
import android.widget.ProgressBar
import fi.selbenix.audiobooks.Audiobook
import fi.selbenix.booklibrary.Edition
import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.booklibraryui.R
import fi.selbenix.books.Book

class DownloadProgressTracker {
    private var totalAudiobookByteLength: Long? = null
    private var totalEpubByteLength: Long? = null
    private var totalEditionProgress: Edition.LoadingState? = null

    fun updateDownloadProgress(view: View?, bookLibraryEntry: BookLibraryEntry) {
        val audiobookLoadingState = bookLibraryEntry.audiobookLoadingState
        val epubLoadingState = bookLibraryEntry.epubLoadingState
        val editionLoadingState = bookLibraryEntry.editionLoadingState

        // With no download reported at all, the remembered sizes are forgotten, which leaves the
        // progress at 0.
        if (audiobookLoadingState == null && epubLoadingState == null && editionLoadingState == null) {
            totalAudiobookByteLength = null
            totalEpubByteLength = null
            totalEditionProgress = null
        }

        var totalDownloaded: Long = 0
        var totalExpected: Long = 0

        // Remembered totals keep the expected size stable once a download has finished
        if (audiobookLoadingState != null) {
            totalDownloaded += audiobookLoadingState.totalBytesDownloaded
            totalExpected += audiobookLoadingState.totalExpectedByteLength
            totalAudiobookByteLength = audiobookLoadingState.totalExpectedByteLength
        } else {
            totalExpected += (totalAudiobookByteLength ?: 0)
        }

        if (epubLoadingState != null) {
            totalDownloaded += epubLoadingState.bytesDownloaded
            totalExpected += epubLoadingState.expectedByteLength.toLong()
            totalEpubByteLength = epubLoadingState.expectedByteLength
        } else {
            totalExpected += (totalEpubByteLength ?: 0)
        }

        if (editionLoadingState != null) {
            // An edition whose size is not yet known adds nothing to either total, but its state
            // is still remembered.
            if (editionLoadingState.expectedTotalBytes > 0) {
                totalDownloaded += editionLoadingState.downloadedBytes
                totalExpected += editionLoadingState.expectedTotalBytes
            }
            totalEditionProgress = editionLoadingState
        } else {
            totalExpected += totalEditionProgress?.expectedTotalBytes ?: 0
        }

        // Divides by 1 when nothing is expected, to avoid division by zero; e.g. audiobook 30 of
        // 100 bytes plus EPUB 20 of 100 bytes gives 50/200, which is 25.
        val progress = (100.0 * (totalDownloaded.toDouble() / (if (totalExpected == 0L) 1 else totalExpected).toDouble())).toInt()
        val progressView = view?.findViewById<ProgressBar>(R.id.booklibraryui_detail_secondary_progress)
        if (progressView == null || progressView.progress != progress) {
            val animation = ObjectAnimator.ofInt(progressView, "progress", progress)
            animation.duration = 500
            animation.start()
        }
    }
}
