/*
 * Declares three factories, each turning an Article and a Wrapper into a recycler-view Segment
 * typed by the data its rows bind: BodySegmentData, LinksSegmentData or TagsSegmentData. Only the
 * body factory receives ad, embed, activity and reload collaborators.
 */
package fi.hs.android.article.koin

import fi.hs.android.article.ArticleReloadTrigger
import fi.hs.android.article.Wrapper
import fi.hs.android.article.segments.BodySegmentData
import fi.hs.android.article.segments.LinksSegmentData
import fi.hs.android.article.segments.TagsSegmentData
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.providers.AdProvider
import fi.hs.android.common.ui.EmbedWebView
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.Observable
import java.util.concurrent.atomic.AtomicInteger

/**
 * Makes the body, tags and links segments of an article view.
 */
interface ArticleSegmentProvider {

    /**
     * idCounter is passed in, not created here, so one AtomicInteger can be shared across calls.
     * isActive is an Observable the segment can follow.
     */
    fun body(
        adProvider: AdProvider,
        article: Article,
        articleOrigin: RemoteConfig.Ads.ArticleOrigin,
        fileChooserListener: EmbedWebView.FileChooserListener,
        idCounter: AtomicInteger,
        isActive: Observable<Boolean>,
        reloadTrigger: ArticleReloadTrigger,
        wrapper: Wrapper,
    ): Segment<BodySegmentData>

    /**
     * url is nullable, so implementations must accept an article given without one.
     */
    fun links(
        article: Article,
        url: String?,
        wrapper: Wrapper,
    ): Segment<LinksSegmentData>

    fun tags(
        article: Article,
        wrapper: Wrapper,
    ): Segment<TagsSegmentData>
}
