/*
 * Adds an in-article advert to an article body that is being built. An optional spacer segment
 * comes first, sized by the spacing between the previous body part and this one. Then an ad
 * segment is created by the segment provider, but only if the ad provider accepts the article.
 * Both are added to the same segment transaction, spacer first, so the spacer always comes before
 * the ad.
 */
package fi.hs.android.article.segments

import fi.hs.android.article.Wrapper
import fi.hs.android.article.koin.ArticleDelegateProvider
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.providers.AdProvider
import fi.hs.android.common.api.providers.SegmentProvider
import fi.hs.android.common.ui.EmbedWebView
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.Observable
import java.util.concurrent.atomic.AtomicInteger

internal class AdSegmentPart(
    private val adProvider: AdProvider,
    private val adConfig: RemoteConfig.Ads.AdConfig,
    private val idCounter: AtomicInteger,
    private val wrapper: Wrapper
) : RealBodyPart() {
  override fun add(
      provider: ArticleDelegateProvider,
      segmentProvider: SegmentProvider,
      transaction: Segment.SegmentTransaction,
      fileChooserCallback: EmbedWebView.FileChooserListener,
      article: Article,
      readMore: Observable<Boolean>,
      previousPart: BodyPart?,
  ) {
    // When getSpacing gives null, the whole spacer step is skipped and only the ad check below
    // runs.
    getSpacing(previousPart, this)?.let { spacing ->
      provider.articleResourceSpacer(wrapper, spacing).run {
        // getAndIncrement gives each spacer its own id from the shared counter. For example, a
        // counter at 5 gives this spacer 5 and leaves 6 for the next part.
        transaction.add(delegate, data(article, idCounter.getAndIncrement()))
      }
    }
    // No ad segment is added when the ad provider rejects the article.
    article.takeIf { adProvider.canArticleHaveAdverts(it) }
        ?.let {
          segmentProvider.createInArticleAdSegment(
              adConfig,
              null,
              adProvider,
              it,
              readMore,
          )
        }
        ?.let { transaction.addSegment(it) }
  }
}
