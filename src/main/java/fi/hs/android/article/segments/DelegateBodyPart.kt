/*
 * Base for body parts that render as one row through a delegate chosen at construction. Subclasses
 * supply only the row data, and add puts an optional spacer in front of that row.
 */
package fi.hs.android.article.segments

import fi.hs.android.article.ArticleDelegate
import fi.hs.android.article.Wrapper
import fi.hs.android.article.koin.ArticleDelegateProvider
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.providers.SegmentProvider
import fi.hs.android.common.ui.EmbedWebView
import fi.hs.android.recyclerviewsegment.Segment

import info.ljungqvist.yaol.Observable

internal sealed class DelegateBodyPart(
    val delegate: ArticleDelegate<*, *>,
    val wrapper: Wrapper,
) : RealBodyPart() {

    override fun add(
        provider: ArticleDelegateProvider,
        segmentProvider: SegmentProvider,
        transaction: Segment.SegmentTransaction,
        listener: EmbedWebView.FileChooserListener,
        article: Article,
        observable: Observable<Boolean>,
        part: BodyPart?,
    ) {
        // Null data adds nothing, so a spacer only ever appears together with the row it precedes.
        data(listener, article)?.let {
            getSpacing(part, this)?.let { spacing ->
                provider.articleResourceSpacer(wrapper, spacing).also {
                    // The spacer gets the spacing value itself as its data.
                    transaction.add(it.delegate, it.data(article, spacing))
                }
            }
            transaction.add(delegate.delegate, it)
        }
    }

    /**
     * Returning null skips this part entirely.
     */
    abstract fun data(fileChooserListener: EmbedWebView.FileChooserListener, article: Article): Any?
}
