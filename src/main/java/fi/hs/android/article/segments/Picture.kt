/*
 * Represents one picture as a body part whose ArticleBodyPictureDelegate is taken from, or added
 * to, the provider cache under its class and the wrapper id.
 */
package fi.hs.android.article.segments

import fi.hs.android.article.Wrapper
import fi.hs.android.article.delegate.ArticleBodyPictureDelegate
import fi.hs.android.article.koin.ArticleDelegateProvider
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.model.BoaPicture
import fi.hs.android.common.ui.EmbedWebView

internal class Picture(
    provider: ArticleDelegateProvider,
    val picture: BoaPicture,
    wrapper: Wrapper
) : DelegateBodyPart(
    provider.cache
        .getOrPut(ArticleBodyPictureDelegate::class) { mutableMapOf() }
        .getOrPut(wrapper.id) { ArticleBodyPictureDelegate(wrapper) } as ArticleBodyPictureDelegate,
    wrapper,
) {

    override fun data(
        fileChooserListener: EmbedWebView.FileChooserListener, article: Article,
    ): Any {
        // The article id comes from the article passed in at data time, while the picture is the
        // one stored at construction.
        return ArticleBodyPictureDelegate.Data(
            articleId = article.id,
            picture = picture
        )
    }
}
