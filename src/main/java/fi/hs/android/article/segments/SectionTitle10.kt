/*
 * Builds a SectionTitle backed by an ArticleBodySubtitle10Delegate, which is reused from the
 * provider cache for the wrapper id, or else created and stored there on first use.
 */
package fi.hs.android.article.segments

import fi.hs.android.article.Wrapper
import fi.hs.android.article.delegate.ArticleBodySubtitle10Delegate
import fi.hs.android.article.koin.ArticleDelegateProvider

internal class SectionTitle10(
    provider: ArticleDelegateProvider,
    title: String,
    wrapper: Wrapper
) : SectionTitle(
    delegate = provider.cache
        .getOrPut(ArticleBodySubtitle10Delegate::class) { mutableMapOf() }
        .getOrPut(wrapper.id) { ArticleBodySubtitle10Delegate(wrapper) } as ArticleBodySubtitle10Delegate,
    title = title,
    wrapper = wrapper,
)
