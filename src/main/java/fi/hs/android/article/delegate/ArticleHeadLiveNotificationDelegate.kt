/*
 * Binds the live-notification article head, inflating its binding through the abstract
 * live-notification base and setting the article's live data.
 */
package fi.hs.android.article.delegate

import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleHeadLiveNotificationBinding

internal class ArticleHeadLiveNotificationDelegate(
    wrapper: Wrapper,
) : AbstractArticleHeadLiveNotificationDelegate<ArticleHeadLiveNotificationBinding>(
    ArticleHeadLiveNotificationBinding::inflate,
    wrapper,
) {

    override fun onBindData(binding: ArticleHeadLiveNotificationBinding, data: Data) {
        // With a null liveArticle no assignment happens, so the binding keeps whatever value it
        // already held.
        data.article.liveArticle?.let { binding.liveArticle = it }
    }
}
