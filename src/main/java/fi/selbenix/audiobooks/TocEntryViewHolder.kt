/*
 * Holds references to the views of one table-of-contents row: title, duration, icon, progress bar,
 * its container and divider.
 */
package fi.selbenix.audiobooks

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

internal class TocEntryViewHolder(
    val view: View,
    val title: TextView,
    val duration: TextView,
    val icon: ImageView,
    val progressBar: ProgressBar,
    val divider: View,
    val progressBarContainer: View
)
