/*
 * Turns a list of text items into list segments, either ordered or unordered depending on the
 * subclass. Each subclass fetches two delegates from the provider cache, keyed by delegate class
 * and wrapper id: a regular one and one for advert layouts. When add runs, the article's layout
 * model picks one of the pair, and each item becomes its own segment with a 1-based ordinal.
 */
package fi.hs.android.article.segments

import android.content.Context
import com.fenravo.android.function.Reader
import fi.hs.android.article.ArticleDelegate
import fi.hs.android.article.Wrapper
import fi.hs.android.article.delegate.ArticleBodyListDelegate
import fi.hs.android.article.delegate.ArticleBodyListOrdered
import fi.hs.android.article.delegate.ArticleBodyListOrderedAdvert
import fi.hs.android.article.delegate.ArticleBodyListUnordered
import fi.hs.android.article.delegate.ArticleBodyListUnorderedAdvert
import fi.hs.android.article.koin.ArticleDelegateProvider
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.providers.SegmentProvider
import fi.hs.android.common.ui.EmbedWebView
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.Observable

/**
 * Holds the items and both candidate delegates. The choice between the delegates waits until add
 * sees the article.
 */
internal sealed class ParagraphList(
    val paragraphs: List<Reader<Context, CharSequence>>,
    val delegate: ArticleDelegate<ArticleBodyListDelegate.Data, *>,
    val advertDelegate: ArticleDelegate<ArticleBodyListDelegate.Data, *>
) : RealBodyPart() {

    /**
     * Unordered variant: both delegates come from the cache, so lists under one wrapper share
     * delegate instances.
     */
    class Unordered(
        provider: ArticleDelegateProvider,
        data: List<Reader<Context, CharSequence>>,
        wrapper: Wrapper
    ) : ParagraphList(
        paragraphs = data,
        delegate = provider.cache
            .getOrPut(ArticleBodyListUnordered::class) { mutableMapOf() }
            .getOrPut(wrapper.id) { ArticleBodyListUnordered(wrapper) } as ArticleBodyListUnordered,
        advertDelegate = provider.cache
            .getOrPut(ArticleBodyListUnorderedAdvert::class) { mutableMapOf() }
            .getOrPut(wrapper.id) { ArticleBodyListUnorderedAdvert(wrapper) } as ArticleBodyListUnorderedAdvert,
    )

    /**
     * Ordered variant, built the same way as Unordered; only the delegate classes differ.
     */
    class Ordered(
        provider: ArticleDelegateProvider,
        data: List<Reader<Context, CharSequence>>,
        wrapper: Wrapper
    ) : ParagraphList(
        paragraphs = data,
        delegate = provider.cache
            .getOrPut(ArticleBodyListOrdered::class) { mutableMapOf() }
            .getOrPut(wrapper.id) { ArticleBodyListOrdered(wrapper) } as ArticleBodyListOrdered,
        advertDelegate = provider.cache
            .getOrPut(ArticleBodyListOrderedAdvert::class) { mutableMapOf() }
            .getOrPut(wrapper.id) { ArticleBodyListOrderedAdvert(wrapper) } as ArticleBodyListOrderedAdvert,
    )

    override fun add(
        provider: ArticleDelegateProvider,
        segmentProvider: SegmentProvider,
        transaction: Segment.SegmentTransaction,
        listener: EmbedWebView.FileChooserListener,
        article: Article,
        hideBottomShadow: Observable<Boolean>,
        previous: BodyPart?
    ) {
        // ARTICLE_LAYOUT_ADVERT selects advertDelegate, and any other layout model selects
        // delegate. Ordinals start at 1, so three items yield Data with ordinals 1, 2 and 3, added
        // in list order. An empty list adds nothing, and previous plays no part.
        when (article.layoutModel) {
            Article.LayoutModel.ARTICLE_LAYOUT_ADVERT -> advertDelegate
            else -> delegate
        }.let { delegate ->
            paragraphs
                .mapIndexed { idx, it ->
                    ArticleBodyListDelegate.Data(
                        ordinal = idx + 1,
                        paragraph = it
                    )
                }
                .forEach { transaction.add(delegate.delegate, it) }
        }
    }

    /**
     * Overrides RealBodyPart's zero: the whole list counts as one paragraph whatever its item
     * count.
     */
    override val paragraphCount = 1
}
