/*
 * Shows one gallery media item in a data-bound fragment: a picture is bound directly, while a
 * video binds its thumbnail, shows a play icon and opens a video activity. The media, article id
 * and edition id are read from fragment arguments, so they must be set before the view is bound.
 */
package fi.hs.android.mediagallery

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingComponent
import com.fenravo.android.BindingFragment
import com.fenravo.android.extensions.argumentSerializable
import com.fenravo.android.extensions.argumentString
import com.fenravo.android.extensions.argumentStringOpt
import com.fenravo.android.extensions.findParent
import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.EditionId
import fi.hs.android.common.api.toArticleId
import fi.hs.android.common.api.toEditionIdOpt
import fi.hs.android.common.api.model.BoaPicture
import fi.hs.android.common.api.model.Media
import fi.hs.android.common.api.model.Video
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.providers.DataBindingComponentsProvider
import fi.hs.android.mediagallery.databinding.MediaGalleryItemFragmentBinding
import org.koin.android.ext.android.inject

class MediaGalleryFragment : BindingFragment<MediaGalleryItemFragmentBinding>(MediaGalleryItemFragmentBinding::inflate) {

    var media: Media by argumentSerializable()
    var articleId: ArticleId by argumentString().toArticleId()
    /**
     * Optional; when null, the binding component comes from the article instead of the edition.
     */
    var editionId: EditionId? by argumentStringOpt().toEditionIdOpt()

    interface Parent {
        fun onClickMediaFragment()
    }

    val componentProvider: ComponentProvider by inject()
    private val bindingComponentsProvider: DataBindingComponentsProvider by inject()

    // Edition-specific components take precedence; the article's are the fallback.
    override fun dataBindingComponent(): DataBindingComponent? {
        return (editionId?.let { bindingComponentsProvider.createForEdition(it) }
            ?: bindingComponentsProvider.createForArticle(articleId)) as DataBindingComponent
    }

    override fun onBindingCreated(binding: MediaGalleryItemFragmentBinding, savedInstanceState: Bundle?) {
        binding.mediaGalleryImage.setOnClickListener {
            // A missing context or no matching Parent makes the tap a no-op.
            context
                ?.findParent { it is Parent }
                ?.let { it as? Parent }
                ?.onClickMediaFragment()
        }
        // Copying the delegated property into a local lets the branches smart-cast it; media types
        // other than these two bind nothing.
        when (val media = media) {
            is BoaPicture -> binding.picture = media
            is Video -> with(binding.videoPlayIcon) {
                visibility = View.VISIBLE
                setOnClickListener {
                    // Nothing starts if the fragment has no activity or the provider returns no
                    // intent.
                    activity?.let { activity ->
                        componentProvider.createVideoActivityIntent(activity, media)
                            ?.let { activity.startActivity(it) }
                    }
                }

                // The thumbnail fills the same picture binding, so videos show it in the image
                // view.
                binding.picture = media.thumbnail
            }
        }
    }

    companion object
}
