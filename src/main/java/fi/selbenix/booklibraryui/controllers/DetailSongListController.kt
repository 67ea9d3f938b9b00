/*
 * Builds one row per audio item of a book inside bookDetailsSongsContainer and exposes row and
 * cover clicks as guid streams. Each player state change, and the end of populateSongs, refreshes
 * the icons on every row. The row whose index equals the player's current TOC entry shows the
 * playing icon, but only while that player is playing this controller's book. Until populateSongs
 * has built rows, state changes do nothing.
 */
package fi.selbenix.booklibraryui.controllers

import android.annotation.SuppressLint
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import fi.selbenix.audiobooks.AudiobookPlayer
import fi.selbenix.audiobooks.PlayerEventListener
import fi.selbenix.booklibraryui.R
import fi.selbenix.booklibraryui.imageloading.CoverImageLoading
import fi.selbenix.booklibraryui.metadata.BookMetadata
import fi.selbenix.common.Guid
import fi.selbenix.common.IntSize
import fi.selbenix.rxjava.Observable
import fi.selbenix.rxjava.subjects.PublishSubject

class DetailSongListController : PlayerEventListener {
    /**
     * Emits an audio item's guid when its cover is tapped; subscribers only see clicks made after
     * they subscribe.
     */
    val didClickCover: Observable<Guid>
        get() = didClickCoverSubject

    private val didClickCoverSubject = PublishSubject.create<Guid>()

    val didClickItem: Observable<Guid>
        get() = didClickItemSubject

    private val didClickItemSubject = PublishSubject.create<Guid>()

    /**
     * Guid of the book last populated, compared with the player's guid to decide whether any row
     * is marked.
     */
    private var guid: Guid? = null
    /**
     * Kept in audioItems order, so a row's index lines up with the player's TOC entry index.
     */
    private var itemViews: List<View> = emptyList()

    private fun updateItemViews(audiobookPlayer: AudiobookPlayer?) {
        if (itemViews.isEmpty()) {
            return
        }

        // -1 when there is no player, which matches no index, so every row shows the play icon.
        val currentTocEntryIndex = audiobookPlayer?.currentTocEntryIndex ?: -1
        itemViews.forEachIndexed { index, view ->
            if (index == currentTocEntryIndex && audiobookPlayer?.guid == guid && audiobookPlayer?.isPlaying == true) {
                view.findViewById<ImageView>(R.id.booklibraryui_detail_music_item_play).visibility = View.GONE
                view.findViewById<ImageView>(R.id.booklibraryui_detail_music_item_playing).visibility = View.VISIBLE
            } else {
                view.findViewById<ImageView>(R.id.booklibraryui_detail_music_item_play).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.booklibraryui_detail_music_item_playing).visibility = View.GONE
            }
        }
    }

    override fun onPlaybackStateChanged(audiobookPlayer: AudiobookPlayer, state: PlayerEventListener.State) {
        updateItemViews(audiobookPlayer)
    }

    @SuppressLint("InflateParams")
    fun populateSongs(
        view: View,
        book: BookMetadata,
        coverDimensions: IntSize?,
        resources: Resources?,
        layoutInflater: LayoutInflater?,
        audiobookPlayer: AudiobookPlayer?,
    ) {
        // Clears and hides the container first, so any early return below leaves the section empty
        // and hidden.
        view.findViewById<LinearLayout>(R.id.bookDetailsSongsContainer).removeAllViews()
        view.findViewById<LinearLayout>(R.id.bookDetailsSongsContainer).visibility = View.GONE
        coverDimensions ?: return
        resources ?: return
        layoutInflater ?: return

        // A null or empty item list keeps the section hidden.
        val audioItems = book.audioItems ?: return
        if (audioItems.isEmpty()) {
            return
        }

        view.findViewById<LinearLayout>(R.id.bookDetailsSongsContainer).visibility = View.VISIBLE
        this.guid = book.guid

        // Target display size for each cover; coverDimensions gives the source image size.
        val coverSize = resources.getDimensionPixelSize(R.dimen.booklibraryui_detail_music_cover_size)

        itemViews = audioItems.mapIndexed { index, item ->
            @SuppressLint("InflateParams")
            val itemView = layoutInflater.inflate(R.layout.booklibraryui_detail_music_item, null)

            // Only the first row shows a top divider.
            itemView.findViewById<LinearLayout>(R.id.booklibraryui_detail_music_item_top_divider).visibility =
                if (index == 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            CoverImageLoading.loadCover(
                book.coverUrl,
                itemView.findViewById(R.id.booklibraryui_detail_music_item_cover),
                coverDimensions.width,
                coverDimensions.height,
                coverSize,
                coverSize
            )

            // Rows are numbered from 1, so index 0 shows as item 1.
            itemView.findViewById<TextView>(R.id.booklibraryui_detail_music_item_title).setText(
                resources.getString(R.string.booklibraryui_detail_song_item_title, index + 1, item.title)
            )
            itemView.findViewById<TextView>(R.id.booklibraryui_detail_music_item_artist).setText(item.artist)

            // Items without a guid get no click handling.
            item.guid?.let { itemGuid ->
                itemView.setOnClickListener {
                    didClickItemSubject.onNext(itemGuid)
                }

                // The cover container takes clicks itself, so a tap on the cover emits
                // didClickCover and not didClickItem.
                itemView.findViewById<FrameLayout>(R.id.booklibraryui_detail_music_item_cover_container).apply {
                    setOnClickListener {
                        didClickCoverSubject.onNext(itemGuid)
                    }
                }
            }
            itemView
        }

        itemViews.forEach {
            view.findViewById<LinearLayout>(R.id.bookDetailsSongsContainer).addView(it)
        }

        // Applies the current player state to the new rows straight away.
        updateItemViews(audiobookPlayer)
    }
}
