/*
 * Builds the article body segment. The parser's parts are merged first, then in-article ads are
 * put into ad positions, and finally each remaining part adds its own items to the transaction in
 * order. The observable never changes, so update always works on the one BodySegmentData made from
 * the article.
 */
package fi.hs.android.article.segments

import fi.hs.android.article.ArticleReloadTrigger
import fi.hs.android.article.Wrapper
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.providers.AdProvider
import fi.hs.android.common.ui.EmbedWebView
import fi.hs.android.recyclerviewsegment.Segment

import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

import java.util.concurrent.atomic.AtomicInteger

internal fun createArticleBodySegment(
    article: Article,
    parser: ArticleBodyContentParser,
    adProvider: AdProvider,
    fileChooserListener: EmbedWebView.FileChooserListener,
    remoteConfig: Observable<RemoteConfig>,
    isActive: Observable<Boolean>,
    origin: RemoteConfig.Ads.ArticleOrigin,
    trigger: ArticleReloadTrigger,
    wrapper: Wrapper,
    idCounter: AtomicInteger
): Segment<BodySegmentData> = object : Segment<BodySegmentData>() {

    override val observable: Observable<BodySegmentData> = ImmutableObservable(BodySegmentData(article))
    override val update: Segment.SegmentTransaction.(BodySegmentData) -> Unit = {
        val remoteConfig = remoteConfig.value
        val parts = parser.getArticleBodyParts(article, trigger, article.body, wrapper, idCounter)
            .fold(emptyList<BodyPart>()) { acc, bodyPart ->
                val lastPart = acc.lastOrNull()
                // The when yields the picture when the current part has been taken into it, so acc
                // is kept as is, while null appends the part: a picture followed by four
                // paragraphs holds three of them and the fourth is appended on its own.
                when {
                    // drop ad positions right after an image and
                    // combine instances of a single image and max of 3 paragraphs
                    lastPart is AlignedPicture && bodyPart is AdPosition -> lastPart
                    lastPart is AlignedPicture && bodyPart is Paragraph && lastPart.paragraphs.size < 3 ->
                        lastPart.also { it.paragraphs.add(bodyPart.paragraph) }
                    else -> null
                }?.let { acc } ?: acc.plus(bodyPart)
            }

        val realParts: List<RealBodyPart> = if (adProvider.canArticleHaveAdverts(article, remoteConfig)) {
            // Ads are taken in config order and used one at a time, keeping only those visible for
            // this origin and not hidden for the reader's entitlements.
            val ads = remoteConfig.ads.inArticleAds.ads
                .filter { ad -> ad.visibleIn(origin) && !ad.isHiddenBySubscription(parser.safe.hasNoEntitlements) }
                .iterator()
            var ad = if (ads.hasNext()) ads.next() else null
            // Never reset, so each ad position is counted from the start of the body: with ads at
            // 2 and 5 and parts of one paragraph each, ads land at the first ad positions after
            // the 2nd and 5th paragraphs.
            var paragraphsPassed = 0
            // an ad is placed at the first ad position after enough paragraphs have passed
            parts.fold(emptyList<RealBodyPart>()) { acc, part ->
                val readyAd = ad?.takeIf { it.position <= paragraphsPassed }
                when {
                    // An AdPosition gets an ad only when one is ready, otherwise it is dropped,
                    // and ads still waiting when the parts run out are not shown.
                    readyAd != null -> when (part) {
                        AdPosition -> acc.plus(AdSegmentPart(adProvider, readyAd.config, idCounter, wrapper)).also {
                            ad = if (ads.hasNext()) ads.next() else null
                        }
                        is RealBodyPart -> acc.plus(part).also {
                            paragraphsPassed += part.paragraphCount
                        }
                        else -> acc
                    }
                    part is RealBodyPart ->
                        acc.plus(part).also {
                            paragraphsPassed += part.paragraphCount
                        }
                    else -> acc
                }
            }
        } else {
            // Without adverts, ad positions and any other parts that are not RealBodyPart are left
            // out.
            parts.mapNotNull { it as? RealBodyPart }
        }

        realParts.fold<RealBodyPart, RealBodyPart?>(null) { previously, part ->
            part.also {
                // previously is null for the first part and the preceding part otherwise.
                it.add(
                    parser.provider,
                    parser.segmentProvider,
                    this,
                    fileChooserListener,
                    article,
                    isActive,
                    previously
                )
            }
        }
    }
}
