package fi.hs.android.article.segments

import fi.hs.android.article.koin.ArticleDelegateProvider
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.providers.SegmentProvider
import fi.hs.android.common.ui.EmbedWebView
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.Observable

/**
 * Typically represents a body part that is wholly displayed in one segment. A counter example would
 * be a paragraph which is sometimes presented along a picture and sometimes as a single segment.
 */
internal sealed class RealBodyPart : BodyPart() {

    /**
     * Appends this part's rows to the transaction. previous is the part before this one and may be
     * null.
     */
    abstract fun add(
        provider: ArticleDelegateProvider,
        segmentProvider: SegmentProvider,
        transaction: Segment.SegmentTransaction,
        fileChooserListener: EmbedWebView.FileChooserListener,
        article: Article,
        hideBottomShadow: Observable<Boolean>,
        previous: BodyPart?
    )

    /**
     * Counts zero paragraphs unless a subclass overrides this.
     */
    override val paragraphCount = 0
}
