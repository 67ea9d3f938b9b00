package fi.hs.android.article

import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.providers.ComponentProvider

/**
 * A link span that opens an article
 */
class ArticleLinkSpan(
    componentProvider: ComponentProvider,
    articleId: String,
) : InternalLinkSpan({ widget ->
    componentProvider.createArticleActivityIntent(
        widget.context,
        articleId,
        ArticleSource.Builder.ARTICLE_HTML_LINK.build(),
    )
})
