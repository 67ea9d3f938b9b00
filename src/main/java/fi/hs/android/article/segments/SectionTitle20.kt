/*
 * Builds a SectionTitle backed by an ArticleBodySubtitle20Delegate, which is reused from the
 * provider cache for the wrapper id, or else created and stored there on first use.
 */
package fi.hs.android.article.segments

import fi.hs.android.article.Wrapper
import fi.hs.android.article.delegate.ArticleBodySubtitle20Delegate
import fi.hs.android.article.koin.ArticleDelegateProvider

internal class SectionTitle20(
    provider: ArticleDelegateProvider,
    title: String,
    wrapper: Wrapper
) : SectionTitle(
    delegate = provider.cache
        .getOrPut(ArticleBodySubtitle20Delegate::class) { mutableMapOf() }
        .getOrPut(wrapper.id) { ArticleBodySubtitle20Delegate(wrapper) } as ArticleBodySubtitle20Delegate,
    title = title,
    wrapper = wrapper,
)
