/*
 * Fills a details container with label/value rows built from a book's metadata. A fixed list of
 * labelled fields is built, entries with null or empty values are dropped, and the rest are paired
 * two per row. One item layout is inflated per row. The container is cleared first, so repeated
 * calls replace the previous rows.
 */
package fi.selbenix.booklibraryui.fragments.details

import android.annotation.SuppressLint
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import fi.selbenix.audiobooks.DurationFormatter
import fi.selbenix.booklibraryui.R
import fi.selbenix.booklibraryui.extensions.formatDuration
import fi.selbenix.booklibraryui.metadata.BookMetadata
import fi.selbenix.common.Guid

@SuppressLint("InflateParams")
fun populateDetails(detailsContainer: ViewGroup, book: BookMetadata, trackGuid: Guid?) {
    detailsContainer.removeAllViews()
    val context = detailsContainer.context ?: return
    val details = ArrayList<Pair<String, String?>>()
    details.add(Pair(context.getString(R.string.booklibraryui_publisher), book.publisherName))
    details.add(Pair(context.getString(R.string.booklibraryui_language), book.extraMetadata?.language))
    details.add(Pair(context.getString(R.string.booklibraryui_page_count), book.extraMetadata?.pageCount))
    // A full publication date takes precedence and is formatted with the device's locale date
    // format; otherwise the plain published-year string is used.
    details.add(Pair(context.getString(R.string.booklibraryui_published_year),
            if (book.publicationDate != null) DateFormat.getDateFormat(context).format(book.publicationDate) else book.extraMetadata?.publishedYear))
    details.add(Pair(context.getString(R.string.booklibraryui_category), book.extraMetadata?.category))
    details.add(Pair(context.getString(R.string.booklibraryui_audiobook_narrator), book.extraMetadata?.audiobookNarrator))
    // With a track GUID the length is that audio item's duration, and a null duration is passed to
    // the formatter if no item matches; without one, the whole book's audio duration is used.
    details.add(Pair(context.getString(R.string.booklibraryui_audiobook_length), if (trackGuid != null) {
        DurationFormatter.formatDuration(context, book.audioItems?.find { item -> item.guid == trackGuid }?.duration)
    } else {
        DurationFormatter.formatDuration(context, book.audioDuration)
    }))

    val knownDetails = ArrayList<Pair<String, String?>>()
    details.forEach { pair ->
        if (!pair.second.isNullOrEmpty()) {
            knownDetails.add(pair)
        }
    }

    // Group the remaining details into rows of two
    val detailRows = ArrayList<Pair<Pair<String, String?>, Pair<String, String?>?>>()
    knownDetails.forEach { pair ->
        val last = detailRows.lastOrNull()
        // Fills the empty right slot of the last row before starting a new row; e.g. five known
        // details give rows (1,2), (3,4), (5,null).
        if (last != null && last.second == null) {
            detailRows[detailRows.size - 1] = Pair(last.first, pair)
        } else {
            detailRows.add(Pair(pair, null))
        }
    }

    val inflater = LayoutInflater.from(context) ?: return
    detailRows.forEach { pair ->
        val view = inflater.inflate(R.layout.booklibraryui_book_detail_item, null)
        view.findViewById<TextView>(R.id.bookDetailLeftTitle).text = pair.first.first
        view.findViewById<TextView>(R.id.bookDetailLeftDescription).text = pair.first.second
        val second = pair.second
        if (second != null) {
            view.findViewById<TextView>(R.id.bookDetailRightTitle).text = second.first
            view.findViewById<TextView>(R.id.bookDetailRightDescription).text = second.second
        } else {
            // A row with a single entry hides its right half.
            view.findViewById<LinearLayout>(R.id.bookDetailContainerRight).visibility = View.GONE
        }
        detailsContainer.addView(view)
    }
}
