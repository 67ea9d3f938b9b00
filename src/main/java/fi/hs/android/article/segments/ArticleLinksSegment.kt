/*
 * Adds an article's links to a segment: a divider and a title, then each link, with a divider
 * between links, using delegates cached per wrapper id. The segment is visible only when the
 * article has links, and update adds nothing otherwise.
 */
package fi.hs.android.article.segments

import fi.hs.android.article.Wrapper
import fi.hs.android.article.delegate.ArticleLinkDelegate
import fi.hs.android.article.delegate.ArticleLinksTitleDelegate
import fi.hs.android.article.koin.ArticleDelegateProvider
import fi.hs.android.common.api.model.Article
import fi.hs.android.recyclerviewsegment.Segment
import fi.hs.android.recyclerviewsegment.Visibility

import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

/**
 * Shared by every links segment in the process and never reset, so each divider and title add gets
 * a value no earlier add has used, across segments and updates.
 */
private var idCounter = 0

internal fun createArticleLinksSegment(
    article: Article,
    provider: ArticleDelegateProvider,
    wrapper: Wrapper,
    pageId: String?
): Segment<LinksSegmentData> = object : Segment<LinksSegmentData>() {

    override val observable: Observable<LinksSegmentData> = ImmutableObservable(LinksSegmentData(article))
    override val update: Segment.SegmentTransaction.(LinksSegmentData) -> Unit = { data ->
        val links = data.article.links.takeIf { it.isNotEmpty() }

        links?.let { links ->
            fun addDivider() = add(provider.articleDivider(wrapper).delegate, idCounter++)

            addDivider()
            // delegates are cached per delegate class and wrapper id
            val titleDelegate = provider.cache
                .getOrPut(ArticleLinksTitleDelegate::class) { mutableMapOf() }
                .getOrPut(wrapper.id) { ArticleLinksTitleDelegate(wrapper) } as ArticleLinksTitleDelegate
            add(titleDelegate.delegate, idCounter++)

            links.forEachIndexed { index, link ->
                if (index in links.indices.minus(0)) {
                    addDivider()
                }

                val linkDelegate = provider.cache
                    .getOrPut(ArticleLinkDelegate::class) { mutableMapOf() }
                    .getOrPut(wrapper.id) {
                        ArticleLinkDelegate(provider.componentProvider, wrapper)
                    } as ArticleLinkDelegate
                add(linkDelegate.delegate, ArticleLinkDelegate.Data(link, pageId))
            }
        }
    }

    override val visibility: Visibility = Visibility.create(article.links.isNotEmpty())

}
