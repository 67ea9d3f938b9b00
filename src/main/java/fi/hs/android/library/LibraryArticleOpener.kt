/*
 * Builds an ArticleOpener that starts the article activity for an article id from the given
 * context. Each opening is tagged with a non-impression article source named
 * "library-book-review".
 */
package fi.hs.android.library

import android.content.Context
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.providers.ComponentProvider
import fi.selbenix.booklibraryui.ArticleOpener

fun articleOpener(
    componentProvider: ComponentProvider,
    context: Context,
): ArticleOpener = object : ArticleOpener {
    override fun openArticle(id: String) {
        context.startActivity(
            componentProvider.createArticleActivityIntent(
                context,
                id,
                ArticleSource.Builder
                    .fromNonImpression("library-book-review", null)
                    .build(null),
            ),
        )
    }
}
