/*
 * Subtitle delegate that reuses ArticleTitleDelegate and only tells it that bodySectionTitle holds
 * the title text.
 */
package fi.hs.android.article.delegate

import android.widget.TextView
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleBodySubtitle10Binding

internal class ArticleBodySubtitle10Delegate constructor(
    wrapper: Wrapper
) : ArticleTitleDelegate<ArticleBodySubtitle10Binding>(ArticleBodySubtitle10Binding::inflate, wrapper) {
    override fun ArticleBodySubtitle10Binding.getTitleView(): TextView = bodySectionTitle
}
