/*
 * Adds vertical spacing between body parts. The spacing comes from a fixed resource or is derived
 * from the neighbouring part, and a provider-built spacer delegate renders it.
 */
package fi.hs.android.article.segments

import fi.hs.android.article.Wrapper
import fi.hs.android.article.koin.ArticleDelegateProvider
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.providers.SegmentProvider
import fi.hs.android.common.ui.EmbedWebView
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.Observable

internal class Spacer(
    val wrapper: Wrapper,
    val spaceRes: Int?,
    val id: Int
) : RealBodyPart() {

    override fun add(
        provider: ArticleDelegateProvider,
        segmentProvider: SegmentProvider,
        transaction: Segment.SegmentTransaction,
        fileChooserListener: EmbedWebView.FileChooserListener,
        article: Article,
        hideBottomShadow: Observable<Boolean>,
        previous: BodyPart?
    ) {
        // A non-null spaceRes always wins; otherwise getSpacing derives a value from the previous
        // part and this one. When both yield null, no segment is added.
        val typeSpacing = spaceRes ?: getSpacing(previous, this)
        typeSpacing?.let {
            // Unlike the cached delegates, this one comes from the provider for the given wrapper
            // and spacing, and the spacer id goes into its data.
            val delegate = provider.articleResourceSpacer(wrapper, it)
            transaction.add(delegate.delegate, delegate.data(article, id))
        }
    }

    /**
     * A spacer shows no text, so it counts as no paragraph.
     */
    override val paragraphCount = 0
}
