/*
 * Pager adapter that turns an observed article into gallery pages, one MediaGalleryFragment per
 * picture or video, and refreshes itself on the main thread when the article changes. The caller
 * must call close to end the subscription.
 */
package fi.hs.android.mediagallery

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.fenravo.android.FenravoUtils
import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.EditionId
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.model.ArticleBodyPart
import fi.hs.android.common.api.model.BoaPicture
import fi.hs.android.common.api.model.Media
import fi.hs.android.common.api.model.Video
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.android.onChangeOnMain
import java.io.Closeable

class MediaAdapter(
    manager: FragmentManager,
    observable: Observable<Article?>,
    val articleId: ArticleId,
    val editionId: EditionId?,
) : FragmentStatePagerAdapter(manager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT), Closeable {
    /**
     * Main video wins over main picture, then body images and videos follow in order; e.g.
     * mainVideo plus body Img, Text, Video gives three items, and a null article gives none.
     */
    private val itemObservable = observable.map {
        when (it) {
            null -> emptyList()
            else -> listOfNotNull(it.mainVideo ?: it.mainPicture) + it.body.mapNotNull {
                when (it) {
                    is ArticleBodyPart.Img -> it.picture
                    is ArticleBodyPart.Video -> it.video
                    else -> null
                }
            }
        }
    }
    val items by itemObservable
    private val subscription = itemObservable.onChangeOnMain {
        notifyDataSetChanged()
    }

    override fun close() = FenravoUtils.close(subscription)

    /**
     * Caption for pictures, title for videos, null for other media.
     */
    fun getCaption(i: Int) =
        when (val item = items[i]) {
            is BoaPicture -> item.caption
            is Video -> item.title
            else -> null
        }


    override fun getCount() = items.size
    /**
     * Each call creates a fresh fragment holding the media and both ids; i must be within items.
     */
    override fun getItem(i: Int): Fragment {
        val media = items[i]

        return MediaGalleryFragment().also {
            it.media = media
            it.articleId = articleId
            it.editionId = editionId
        }
    }

    companion object {
    }
}
