/*
 * Shows the article's head media. The segment is visible when the article has a main picture or a
 * video thumbnail. The bound media prefers the video over the picture. The play icon is shown and
 * clickable only when there is a video, and a click starts the video activity built by
 * componentProvider.
 */
package fi.hs.android.article.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.fenravo.android.extensions.getActivity
import com.fenravo.android.extensions.gone
import com.fenravo.android.extensions.visible
import fi.hs.android.article.ArticleDelegate
import fi.hs.android.article.Wrapper
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.recyclerviewsegment.Visibility

abstract class AbstractArticleHeadMediaDelegate<B : ViewDataBinding>(
    private val componentProvider: ComponentProvider,
    inflater: (
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean,
        bindingComponent: DataBindingComponent?
    ) -> B,
    wrapper: Wrapper
) : AbstractArticleHeadMediaDelegateBase<B>(inflater, wrapper) {

    public override fun data(article: Article): Data {
        // Visibility is fixed once, when the Data is created from the article.
        return object : Data,
            ArticleDelegate.ArticleData by ArticleDelegate.articleData(article),
            Visibility by Visibility.create(
                article.mainPicture != null || article.mainVideo?.thumbnail != null
            ) {
        }
    }

    public override fun onBindData(binding: B, data: Data) {
        super.onBindData(binding, data)

        val media = data.article.mainVideo ?: data.article.mainPicture
        setMediaVariable(binding, media)

        data.article.mainVideo?.let { video ->
            val activity = binding.root.context.getActivity()
            getPlayIconView(binding).visible()
            // The click does nothing when the view's context yields no activity or the provider
            // returns no intent.
            getPlayIconView(binding).setOnClickListener {
                activity?.let {
                    componentProvider.createVideoActivityIntent(activity, video)?.let {
                        activity.startActivity(it)
                    }
                }
            }
        } ?: getPlayIconView(binding).gone()
    }
}
