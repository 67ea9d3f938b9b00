/*
 * Renders the table-of-contents rows for a ListView, colouring each row by its entry type and, on
 * the selected row, showing a progress bar driven by the latest playback state. The caller hands
 * in row models through setViewItems and playback progress through updateProgress; both call
 * notifyDataSetChanged, so getView rebinds every visible row. Binding the selected row sets the
 * bar from a position estimated from the playback state, then restarts one shared ValueAnimator
 * that moves the bar toward its end while playback is running. Three row colours are read once
 * from resources at construction.
 */
package fi.selbenix.audiobooks

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class TocViewAdapter(private val layoutInflater: LayoutInflater) : BaseAdapter() {
    /**
     * One animator for the whole adapter, so starting an animation for any row cancels the
     * previous one.
     */
    private var progressAnimator: ValueAnimator? = null

    private val colorSelected: Int
    private val colorUnselected: Int
    private val colorNotPlayable: Int

    private var viewItems: List<TocEntryViewModel>? = null
    /**
     * Set and cleared together with latestProgressEntry, so either both are present or neither is.
     */
    private var latestProgressState: PlaybackStateCompat? = null
    private var latestProgressEntry: TocEntry? = null

    override fun getCount(): Int {
        return viewItems?.size ?: 0
    }

    override fun getItem(position: Int): Any {
        return viewItems!![position]!!
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        lateinit var vh: TocEntryViewHolder
        val view: View
        // A recycled row already carries its holder in its tag, so views are looked up only when a
        // row is first inflated.
        if (convertView == null) {
            val rowView = layoutInflater.inflate(R.layout.audiobooks_toc_entry, parent, false)
            val title = rowView.findViewById<TextView>(R.id.audiobooksTocEntryTitleLabel)
            val duration = rowView.findViewById<TextView>(R.id.audiobooksTocEntryDurationLabel)
            val icon = rowView.findViewById<ImageView>(R.id.audiobooksTocEntryIcon)
            val progressBar =
                rowView.findViewById<ProgressBar>(R.id.audiobooksTocEntryProgressBar)
            val divider = rowView.findViewById<LinearLayout>(R.id.audiobooksTocEntryDivider)
            val progressBarContainer =
                rowView.findViewById<FrameLayout>(R.id.audiobooksTocEntryProgressBarContainer)
            vh = TocEntryViewHolder(
                rowView,
                title,
                duration,
                icon,
                progressBar,
                divider,
                progressBarContainer,
            )
            rowView.tag = vh
            view = rowView
        } else {
            view = convertView
            vh = convertView.tag as TocEntryViewHolder
        }
        // With no list set, the view is returned as inflated or recycled and is not rebound.
        val viewItem = viewItems?.get(position)
        if (viewItem != null) {
            when (viewItem.type) {
                TocEntryViewModel.Type.NOT_PLAYABLE -> {
                    vh.title.setTextColor(colorNotPlayable)
                    vh.duration.setTextColor(colorNotPlayable)
                    vh.view.setBackgroundColor(Color.TRANSPARENT)
                }
                TocEntryViewModel.Type.SELECTED -> {
                    vh.title.setTextColor(colorSelected)
                    vh.duration.setTextColor(colorSelected)
                    vh.view.setBackgroundColor(vh.view.resources.getColor(R.color.audiobooksTocEntrySelectedBackground))
                }
                TocEntryViewModel.Type.UNSELECTED -> {
                    vh.title.setTextColor(colorUnselected)
                    vh.duration.setTextColor(colorUnselected)
                    vh.view.setBackgroundColor(Color.TRANSPARENT)
                }
                // Footer rows only change the duration colour and background; the title keeps
                // whatever colour the recycled view last had.
                TocEntryViewModel.Type.TOTAL_DURATION -> {
                    vh.duration.setTextColor(colorUnselected)
                    vh.view.setBackgroundColor(Color.TRANSPARENT)
                }
            }
            val showIcon =
                layoutInflater.context.resources.getBoolean(R.bool.audiobooks_use_icons_in_toc)
            if (showIcon) {
                setIcon(vh, viewItem.type)
            } else {
                vh.icon.visibility = View.GONE
            }
            // Runs on every bind, so each rebind triggered by notifyDataSetChanged restarts the
            // selected row's animation from a freshly computed position.
            updateProgressBarIfNeeded(viewItem, vh)
            vh.title.text = viewItem.title
            val entryDuration = viewItem.duration
            if (entryDuration != null) {
                vh.duration.text = entryDuration
                vh.duration.visibility = View.VISIBLE
            } else {
                vh.duration.visibility = View.GONE
            }
        }
        return view
    }

    /**
     * Rows whose model reports them as not clickable are disabled, so the ListView does not
     * deliver clicks for them.
     */
    override fun isEnabled(position: Int): Boolean {
        val viewItem = viewItems?.get(position)
        return viewItem != null && viewItem.isClickable()
    }

    fun setViewItems(viewItems: List<TocEntryViewModel>?) {
        this.viewItems = viewItems
        notifyDataSetChanged()
    }

    /**
     * A null for either argument clears both stored values, which hides the progress bar on the
     * next rebind.
     */
    fun updateProgress(state: PlaybackStateCompat?, entry: TocEntry?) {
        if (state != null && entry != null) {
            latestProgressState = state
            latestProgressEntry = entry
        } else {
            latestProgressState = null
            latestProgressEntry = null
        }
        notifyDataSetChanged()
    }

    private fun animateProgress(vh: TocEntryViewHolder, progress: Int) {
        // Cancelled first, so a row that no longer qualifies keeps the static progress set just
        // before this call.
        progressAnimator?.cancel()
        progressAnimator = null

        val speed = if (latestProgressState != null) latestProgressState!!.playbackSpeed else 1f
        // The time left in milliseconds at the current speed: with max 60000, progress 15000 and
        // speed 1.5, the result is 45000 / 1.5 = 30000.
        val remaining = (vh.progressBar.max - progress) / speed

        // Animates only while playing and with time left; paused states, or a position at or past
        // the end, leave the bar still.
        if (remaining > 0 && latestProgressState != null && latestProgressState!!.state == PlaybackStateCompat.STATE_PLAYING) {
            // Runs from the current position to the bar's max over the remaining time at the current speed.
            progressAnimator = ValueAnimator.ofInt(progress, vh.progressBar.max)
                .setDuration(remaining.toLong())
            progressAnimator!!.interpolator = LinearInterpolator()

            progressAnimator!!.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
                val value = (animation.animatedValue ?: 0) as Int
                vh.progressBar.progress = value
            })
            progressAnimator!!.start()
        }
    }

    private fun setIcon(vh: TocEntryViewHolder, type: TocEntryViewModel.Type) {
        // The footer row has no icon, so its icon view is hidden.
        val iconId: Int? = when (type) {
            TocEntryViewModel.Type.NOT_PLAYABLE -> R.drawable.audiobooks_player_toc_entry_ic_not_playable
            TocEntryViewModel.Type.SELECTED -> R.drawable.audiobooks_player_toc_entry_ic_selected
            TocEntryViewModel.Type.UNSELECTED -> R.drawable.audiobooks_player_toc_entry_ic_unselected
            TocEntryViewModel.Type.TOTAL_DURATION -> null
        }

        if (iconId != null) {
            vh.icon.visibility = View.VISIBLE
            vh.icon.setImageResource(iconId)
        } else {
            vh.icon.visibility = View.GONE
        }
    }

    /**
     * Shows the bar and hides the divider only for a SELECTED row whose entry equals the one last
     * passed to updateProgress. In every other case, including when the resource flag is off, the
     * bar is hidden and the divider shown.
     */
    private fun updateProgressBarIfNeeded(
        item: TocEntryViewModel,
        vh: TocEntryViewHolder,
    ) {
        val showProgressBar =
            layoutInflater.context.resources.getBoolean(R.bool.audiobooks_show_progressbar_in_toc)

        if (showProgressBar) {
            val isCurrent = item.type == TocEntryViewModel.Type.SELECTED
            val hasProgress = item.tocEntry == latestProgressEntry && latestProgressState != null

            if (isCurrent && hasProgress) {
                vh.progressBarContainer.visibility = View.VISIBLE
                vh.divider.visibility = View.GONE

                // The entry duration is multiplied by 1000, so the bar shares a scale with the
                // playback position, which the media library reports in milliseconds.
                vh.progressBar.max = if (latestProgressEntry != null) {
                    (latestProgressEntry!!.duration * 1000)
                } else {
                    0
                }
                // Set before animating so the bar jumps to the current position even when no
                // animation starts.
                vh.progressBar.progress =
                    if (latestProgressState != null) currentPosition(latestProgressState!!) else 0

                // Passed the same estimate again so the animation starts where the bar was just
                // placed.
                animateProgress(
                    vh,
                    if (latestProgressState != null) currentPosition(latestProgressState!!) else 0,
                )
            } else {
                vh.progressBarContainer.visibility = View.GONE
                vh.divider.visibility = View.VISIBLE
            }
        } else {
            vh.progressBarContainer.visibility = View.GONE
            vh.divider.visibility = View.VISIBLE
        }
    }

    private fun currentPosition(state: PlaybackStateCompat): Int {
        // The stored position is used as it is unless the player is running and has a valid update
        // time.
        if (state.state != PlaybackStateCompat.STATE_PLAYING || state.lastPositionUpdateTime <= 0) {
            return state.position.toInt()
        }
        // Extrapolates from the last update; for example, position 10000 updated 2000 ms ago at
        // speed 2 gives 10000 + 2000 × 2 = 14000.
        val elapsed = SystemClock.elapsedRealtime() - state.lastPositionUpdateTime
        return (state.position + elapsed * state.playbackSpeed).toLong().toInt()
    }

    /**
     * Colours are resolved once from the inflater's context, so they do not change for the
     * adapter's lifetime.
     */
    init {
        val resources = this.layoutInflater.context.resources
        this.colorSelected = resources.getColor(R.color.audiobooksTocEntrySelected)
        this.colorUnselected = resources.getColor(R.color.audiobooksTocEntryUnselected)
        this.colorNotPlayable = resources.getColor(R.color.audiobooksTocEntryNotPlayable)
    }
}
