/*
 * Builds a list segment that shows an article's tags as two rows: a title row, then a container
 * row holding the main tag followed by the other tags. Whether the segment is visible is fixed
 * when it is created, and its observable holds one unchanging TagsSegmentData, so update always
 * works on the article it was built with. Both row delegates come from the provider's shared
 * cache, so one instance serves every tags segment with the same wrapper id.
 */
package fi.hs.android.article.segments

import fi.hs.android.article.Wrapper
import fi.hs.android.article.delegate.ArticleTagsContainerDelegate
import fi.hs.android.article.delegate.ArticleTagsTitleDelegate
import fi.hs.android.article.koin.ArticleDelegateProvider
import fi.hs.android.common.api.model.Article
import fi.hs.android.recyclerviewsegment.Segment
import fi.hs.android.recyclerviewsegment.Visibility
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

fun createArticleTagsSegment(
    article: Article,
    provider: ArticleDelegateProvider,
    wrapper: Wrapper,
): Segment<TagsSegmentData> = object : Segment<TagsSegmentData>() {

    // This is true exactly when the tag list built in update is non-empty, so a visible segment
    // always receives both rows.
    override val visibility =
        Visibility.create(article.mainTag != null || article.tags.isNotEmpty())

    override val observable: Observable<TagsSegmentData> = ImmutableObservable(TagsSegmentData(article))

    // The main tag comes first and is dropped if null; for example, with no main tag and tags [a,
    // b] the list is [a, b]. An empty list becomes null and nothing is added.
    override val update: Segment.SegmentTransaction.(TagsSegmentData) -> Unit = { data ->
        val tags =
            (listOfNotNull(data.article.mainTag) + data.article.tags).takeIf { it.isNotEmpty() }
        if (tags != null) {
            // Delegates are cached per delegate type and wrapper id
            val titleDelegate = provider.cache
                .getOrPut(ArticleTagsTitleDelegate::class) { LinkedHashMap() }
                .getOrPut(wrapper.id) { ArticleTagsTitleDelegate(wrapper) } as ArticleTagsTitleDelegate
            // Post-increment: the first title row ever built gets id 0, and every update call
            // takes a new id, even for the same article.
            add(titleDelegate.delegate, titleDelegate.data(article, idCounter++))
            val containerDelegate = provider.cache
                .getOrPut(ArticleTagsContainerDelegate::class) { LinkedHashMap() }
                .getOrPut(wrapper.id) {
                    ArticleTagsContainerDelegate(provider.componentProvider, provider.userTagsService, wrapper)
                } as ArticleTagsContainerDelegate
            add(containerDelegate.delegate, ArticleTagsContainerDelegate.Data(tags))
        }
    }
}

/**
 * Top-level and shared by every segment this file creates; nothing here resets it.
 */
private var idCounter = 0
