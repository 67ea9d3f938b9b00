/*
 * Controls a navigation drawer that holds the book's table of contents, built on TocViewAdapter.
 * setToc and selectEntry store the book and the highlighted entry; updateView turns them into row
 * models, adding a total-duration footer when enabled. A click on a clickable row reports the
 * entry to the listener, selects it and closes the drawer. Swiping is locked while the drawer is
 * closed and unlocked once it opens, so it is opened through openDrawer.
 */
package fi.selbenix.audiobooks

import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.ListView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout

class TocViewManager(
    private val tocDrawer: View,
    private val drawerLayout: DrawerLayout,
    listener: (entry: TocEntry) -> Unit,
) {
    private val tocView: ListView = tocDrawer.findViewById(R.id.audiobooksTocView)
    private val tocHeader: View = tocDrawer.findViewById(R.id.audiobooksTocHeader)
    private val tocHeaderProgress: TextView =
        tocDrawer.findViewById(R.id.audiobooksTocHeaderProgress)

    private val tocHeaderRemaining: TextView =
        tocDrawer.findViewById(R.id.audiobooksTocHeaderRemaining)

    /**
     * Built from the list view's context so it reads the same colour and flag resources.
     */
    private val adapter = TocViewAdapter(LayoutInflater.from(tocView.context))

    private val showTotalDurationFooter: Boolean =
        tocView.resources.getBoolean(R.bool.audiobooks_show_total_duration_footer)
    private val showProgressHeader: Boolean =
        tocView.resources.getBoolean(R.bool.audiobooks_show_progress_header)

    private var toc: Toc? = null
    private var selectedEntry: TocEntry? = null

    /**
     * LOCK_MODE_LOCKED_CLOSED stops the user from swiping the drawer open, while the openDrawer
     * and closeDrawer calls still work.
     */
    private fun setAllowSwipe(allow: Boolean) {
        if (allow) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
    }

    /**
     * Keeps the lock in step with the drawer, so an open drawer can be swiped shut and then locks
     * again.
     */
    private val drawerListener: DrawerLayout.DrawerListener =
        object : DrawerLayout.DrawerListener {
            override fun onDrawerOpened(drawerView: View) {
                setAllowSwipe(true)
            }

            override fun onDrawerClosed(drawerView: View) {
                setAllowSwipe(false)
            }

            override fun onDrawerStateChanged(newState: Int) {}

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
        }

    private fun updateView() {
        // Each row is built from its index and whether it matches the selected entry; a missing
        // toc gives a null list and an empty view.
        val tocEntries = toc?.entries?.mapIndexed { index: Int, entry: TocEntry ->
            TocEntryViewModel.fromTocEntry(
                drawerLayout.context, entry, index,
                entry.isSameEntry(selectedEntry)
            )
        }?.toMutableList()
        // The footer is added only when the durations sum above zero, so an empty book or one with
        // all zero durations gets no footer row.
        if (showTotalDurationFooter) {
            val durations = toc?.entries?.sumOf { it.duration } ?: 0
            if (durations > 0 && tocEntries != null) {
                tocEntries.add(TocEntryViewModel.totalDuration(durations))
            }
        }
        adapter.setViewItems(tocEntries)
    }

    fun closeDrawer() {
        if (drawerLayout.isDrawerOpen(tocDrawer)) {
            drawerLayout.closeDrawer(tocDrawer, true)
        }
    }

    fun isDrawerOpen(): Boolean {
        return drawerLayout.isDrawerOpen(tocDrawer)
    }

    /**
     * A non-null entry is selected only if some current row holds a matching entry; otherwise the
     * earlier selection stays. Null clears the selection.
     */
    fun openDrawer(selectedEntry: TocEntry?) {
        if (selectedEntry != null) {
            for (i in 0 until adapter.count) {
                val entry: TocEntryViewModel = adapter.getItem(i) as TocEntryViewModel
                if (selectedEntry.isSameEntry(entry.tocEntry)) {
                    selectEntry(selectedEntry)
                    break
                }
            }
        } else {
            selectEntry(null)
        }
        if (!drawerLayout.isDrawerOpen(tocDrawer)) {
            drawerLayout.openDrawer(tocDrawer, true)
        }
    }

    fun selectEntry(entry: TocEntry?) {
        selectedEntry = entry
        updateView()
        // Scrolls to the entry's own index, or to the top when nothing is selected.
        val selectedIndex = entry?.index ?: 0
        tocView.setSelection(selectedIndex)
    }

    fun setToc(toc: Toc) {
        this.toc = toc
        updateView()
    }

    fun updateProgress(state: PlaybackStateCompat?, entry: TocEntry?) {
        adapter.updateProgress(state, entry)
    }

    /**
     * The header text is updated only when the header is enabled; otherwise the values are
     * ignored, since the header is hidden.
     */
    fun updateProgressHeader(totalProgress: Int, totalRemainingDuration: Int) {
        if (showProgressHeader) {
            // Remaining time is formatted without seconds, using the separators from string
            // resources.
            tocHeaderProgress.text = DurationFormatter.formatSeconds(totalProgress)
            val man = tocDrawer.context
            val totalRemainingFormatted = DurationFormatter.formatSeconds(
                totalRemainingDuration,
                man.getString(R.string.audiobooksTotalTimeRemainingHoursSeparator),
                man.getString(R.string.audiobooksTotalTimeRemainingMinutesSeparator),
                showSeconds = false,
            )
            tocHeaderRemaining.text =
                man.getString(R.string.audiobooksTotalTimeRemaining, totalRemainingFormatted)
        }
    }

    init {
        tocView.adapter = adapter
        tocView.onItemClickListener =
            OnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long ->
                val clickedItem: TocEntryViewModel = adapter.getItem(position) as TocEntryViewModel
                if (clickedItem.isClickable()) {
                    // The entry is looked up in toc entries by list position.
                    val entry = toc?.entries?.get(position)
                    if (entry != null) {
                        listener(entry)
                        selectEntry(entry)
                        closeDrawer()
                    }
                }
            }

        drawerLayout.addDrawerListener(drawerListener)
        // Starts locked, since the drawer is assumed closed at construction.
        setAllowSwipe(false)

        tocHeader.visibility = if (showProgressHeader) View.VISIBLE else View.GONE
    }
}
