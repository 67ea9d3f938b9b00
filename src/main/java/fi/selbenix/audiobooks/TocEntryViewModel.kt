/*
 * Builds the display data for table-of-contents rows, either from a TocEntry or as a
 * total-duration summary row, and its Type decides whether the row is clickable.
 */
package fi.selbenix.audiobooks

import android.content.Context

data class TocEntryViewModel(
    val title: String,
    val duration: String?,
    val type: Type,
    val tocEntry: TocEntry? = null
) {
    /**
     * NOT_PLAYABLE and TOTAL_DURATION rows do not respond to clicks.
     */
    fun isClickable(): Boolean = type == Type.SELECTED || type == Type.UNSELECTED

    enum class Type {
        SELECTED, NOT_PLAYABLE, UNSELECTED, TOTAL_DURATION
    }

    companion object {
        fun fromTocEntry(context: Context, entry: TocEntry, position: Int, selected: Boolean): TocEntryViewModel {
            // position is zero-based but shown one-based, so position 0 is labelled as track 1. A
            // blank title falls back to the number-only string.
            val title = if (entry.title.isNullOrBlank()) {
                context.resources.getString(R.string.audiobooksTrack, position + 1)
            } else {
                context.resources.getString(R.string.audiobooksTrackTitle, position + 1, entry.title)
            }
            val duration = DurationFormatter.formatSeconds(entry.duration)

            // The play mark is prefixed only when the row is selected and the icons resource flag
            // is false.
            val titleForTextView = if (context.resources.getBoolean(R.bool.audiobooks_use_icons_in_toc) || !selected) {
                title
            } else {
                "▶️ $title"
            }
            val type = if (selected) Type.SELECTED else Type.UNSELECTED

            return TocEntryViewModel(titleForTextView, duration, type, entry)
        }

        fun totalDuration(totalDuration: Int): TocEntryViewModel {
            // A summary row has an empty title and no tocEntry.
            return TocEntryViewModel("", DurationFormatter.formatSeconds(totalDuration), Type.TOTAL_DURATION)
        }
    }
}
