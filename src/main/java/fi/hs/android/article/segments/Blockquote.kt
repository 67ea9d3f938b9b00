/*
 * Adds the rows for a blockquote to a segment transaction: an optional spacer, then one quote row
 * per paragraph. Each paragraph is a Reader that produces text from a Context, and the number of
 * readers is the part's paragraph count.
 */
package fi.hs.android.article.segments

import android.content.Context
import android.text.Spanned

import com.fenravo.android.function.Reader

import fi.hs.android.article.Wrapper
import fi.hs.android.article.delegate.ArticleBodyBlockquoteDelegate
import fi.hs.android.article.delegate.ArticleBodyCitationDelegate
import fi.hs.android.article.koin.ArticleDelegateProvider
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.providers.SegmentProvider
import fi.hs.android.common.ui.EmbedWebView
import fi.hs.android.recyclerviewsegment.Segment

import info.ljungqvist.yaol.Observable

internal class Blockquote(
    val body: List<Reader<Context, CharSequence>>,
    val wrapper: Wrapper,
) : RealBodyPart() {

    /**
     * Counts one paragraph per reader, so a three-reader quote counts as three for ad placement.
     */
    override val paragraphCount = body.size

    override fun add(
        provider: ArticleDelegateProvider,
        segmentProvider: SegmentProvider,
        transaction: Segment.SegmentTransaction,
        listener: EmbedWebView.FileChooserListener,
        article: Article,
        observable: Observable<Boolean>,
        part: BodyPart?,
    ) {
        // An empty body adds nothing, not even the spacer.
        if (paragraphCount > 0) {
            // A null result from getSpacing for the passed part and this one means no spacer row.
            getSpacing(part, this)?.let {
                provider.articleResourceSpacer(wrapper, it).also { spacer ->
                    transaction.add(spacer.delegate, spacer.data(article, body))
                }
            }
            body.forEach {
                // Delegates are cached per delegate type and wrapper id
                val blockquoteDelegate = provider.cache
                    .getOrPut(ArticleBodyBlockquoteDelegate::class) { LinkedHashMap() }
                    .getOrPut(wrapper.id) { ArticleBodyBlockquoteDelegate(wrapper) } as ArticleBodyBlockquoteDelegate
                // The reader is passed on as is, without being resolved here.
                transaction.add(blockquoteDelegate.delegate, ArticleBodyCitationDelegate.Data(article, it))
            }
        }
    }
}
