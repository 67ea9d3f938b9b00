/*
 * Supplies the audio player's pager with one fragment per playlist entry, read from the audio
 * status service passed in. getCount and getItem both read items, so the page count and page
 * content always come from the same list. Article entries become article fragments keyed by their
 * id. Podcast entries become podcast fragments carrying a title, text and picture URL.
 */
package fi.hs.android.audio.player

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.audio.ArticlePlaylistItem
import fi.hs.android.common.api.audio.AudioServiceStatus
import fi.hs.android.common.api.audio.PlaylistItem
import fi.hs.android.common.api.audio.PodcastPlaylistItem
import fi.hs.android.common.fragments.SnapFragment

class AudioPlayerPagerAdapter(manager: FragmentManager, statusService : AudioServiceStatus)
    : FragmentStatePagerAdapter(manager, 0) {

    /**
     * Read once at construction. It is a var, so a new playlist can be assigned later.
     */
    var items = statusService.playlist

    override fun getCount() = items.size

    override fun getItem(position: Int): Fragment {
        val playlistItem = items[position]
        // The when is an expression that covers only these two subtypes, so it compiles only if no
        // other PlaylistItem kind is possible.
        return when (playlistItem) {

            is ArticlePlaylistItem -> {
                // Throws NullPointerException if an article entry has a null id.
                val articleId = ArticleId(playlistItem.id!!)
                AudioPlayerArticleFragment().also {
                    it.articleId = articleId
                }
            }
            is PodcastPlaylistItem -> {
                val title = playlistItem.title.toString()
                val playlistText = playlistItem.playlistText.toString()
                val pictureUrl = playlistItem.pictureUrl
                AudioPlayerPodcastFragment().also {
                    it.title = title
                    it.text = playlistText
                    it.pictureUrl = pictureUrl
                }
            }
        }
    }

}
