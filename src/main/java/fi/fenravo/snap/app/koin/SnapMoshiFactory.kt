/*
 * Builds the Moshi instance from the Koin scope and parameters, although it reads neither. It
 * registers polymorphic adapters that pick a subtype from a "type" JSON field for issues,
 * remote-config audio sources, pages and lane items, alongside plain adapters for strings,
 * durations and absolute timestamps. Moshi consults factories in the order they were added. The
 * audio and page lists are concatenated and added in that order, so AudioFactory, built with
 * Audio.Source.Unknown, comes before the Audio.Source polymorphic factory. PagesFactory comes
 * before the Page factory, and the three enum-mismatch factories come after it.
 */
package fi.fenravo.snap.app.koin

import com.fenravo.android.extensions.StringJsonAdapter
import com.fenravo.android.time.DurationJsonAdapter
import com.fenravo.android.time.Timestamp
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.RawIssue
import fi.hs.android.database.boa.AdModelWrapper
import fi.hs.android.database.boa.EditionCoverModelWrapper
import fi.hs.android.database.boa.EditionDataModel
import fi.hs.android.database.boa.FacsimileModel
import fi.hs.android.database.boa.FollowedTagsModelWrapper
import fi.hs.android.database.boa.LaneItemWrapper
import fi.hs.android.database.boa.LaneItemWrapperFactory
import fi.hs.android.database.boa.LocalNewsBoxModelWrapper
import fi.hs.android.database.boa.StockTickerModelWrapper
import fi.hs.android.database.boa.SuggestedTagsModelWrapper
import fi.hs.android.database.boa.TeaserListModelWrapper
import fi.hs.android.database.boa.TeaserModelWrapper
import fi.hs.android.database.boa.TickerModelWrapper
import fi.hs.android.database.boa.UnknownModelWrapper
import fi.hs.android.remoteconfig.model.AudioFactory
import fi.hs.android.remoteconfig.model.DeepLink
import fi.hs.android.remoteconfig.model.EditionLink
import fi.hs.android.remoteconfig.model.FeaturePage
import fi.hs.android.remoteconfig.model.FeedPage
import fi.hs.android.remoteconfig.model.LinkPage
import fi.hs.android.remoteconfig.model.PageLink
import fi.hs.android.remoteconfig.model.PagesDefaultOnEnumMismatchFactory1
import fi.hs.android.remoteconfig.model.PagesDefaultOnEnumMismatchFactory2
import fi.hs.android.remoteconfig.model.PagesDefaultOnEnumMismatchFactory3
import fi.hs.android.remoteconfig.model.PagesFactory
import fi.hs.android.remoteconfig.model.PagesUnknown
import fi.hs.android.remoteconfig.model.SavedArticles
import fi.hs.android.remoteconfig.model.WebViewPage

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Every invocation builds a fresh Moshi; nothing is cached between calls.
 */
object SnapMoshiFactory : (Scope, DefinitionParameters) -> Moshi {
    /**
     * RawIssue JSON with type "facsimile" becomes FacsimileModel and "edition" becomes
     * EditionDataModel. No default is set, so PolymorphicJsonAdapterFactory throws
     * JsonDataException for any other or missing label. This factory is added first, so it is
     * consulted before every later one.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = Moshi.Builder()
        .add(
            PolymorphicJsonAdapterFactory.of(RawIssue::class.java, "type")
                .withSubtype(FacsimileModel::class.java, "facsimile")
                .withSubtype(EditionDataModel::class.java, "edition")
        ).also { builder ->
            (
                listOf(
                    AudioFactory(RemoteConfig.Audio.Source.Unknown),
                    PolymorphicJsonAdapterFactory.of(RemoteConfig.Audio.Source::class.java, "type")
                        .withSubtype(DeepLink::class.java, "deeplink")
                        .withSubtype(PageLink::class.java, "feedPage")
                        .withSubtype(SavedArticles::class.java, "savedArticles")
                        .withSubtype(EditionLink::class.java, "edition")
                ) + listOf(
                    PagesFactory(PagesUnknown()),
                    PolymorphicJsonAdapterFactory.of(RemoteConfig.Page::class.java, "type")
                        .withSubtype(FeedPage::class.java, "feed")
                        .withSubtype(FeaturePage::class.java, "feature")
                        .withSubtype(WebViewPage::class.java, "webview")
                        .withSubtype(LinkPage::class.java, "link"),
                    PagesDefaultOnEnumMismatchFactory1(RemoteConfig.Page.FeedType.UNKNOWN),
                    PagesDefaultOnEnumMismatchFactory2(RemoteConfig.Page.FeatureType.UNKNOWN),
                    PagesDefaultOnEnumMismatchFactory3(RemoteConfig.Page.TopBarWidget.UNKNOWN)
                )
            ).forEach(builder::add)
            // StringJsonAdapter is registered only for its own declared type,
            // StringJsonAdapter.type. The audio and page factories above are consulted before it.
            builder.add(StringJsonAdapter.type, StringJsonAdapter)
            builder.add(DurationJsonAdapter())
            // The duration and absolute-timestamp adapters are added after the config factories
            // and before the lane item factories.
            builder.add(Timestamp.AbsoluteTimeJsonAdapter())
            // LaneItemWrapperFactory, built with an UnknownModelWrapper instance, is added before
            // the polymorphic factory, so it is asked first for any type that both could serve.
            // The polymorphic factory maps nine "type" labels, such as "teaser" and "stockTicker",
            // to their wrapper subtypes.
            listOf(
                LaneItemWrapperFactory(UnknownModelWrapper()),
                PolymorphicJsonAdapterFactory.of(LaneItemWrapper::class.java, "type")
                    .withSubtype(TeaserModelWrapper::class.java, "teaser")
                    .withSubtype(TickerModelWrapper::class.java, "ticker")
                    .withSubtype(AdModelWrapper::class.java, "ad")
                    .withSubtype(LocalNewsBoxModelWrapper::class.java, "localNewsBox")
                    .withSubtype(SuggestedTagsModelWrapper::class.java, "suggestedTags")
                    .withSubtype(FollowedTagsModelWrapper::class.java, "followedTags")
                    .withSubtype(EditionCoverModelWrapper::class.java, "editionCover")
                    .withSubtype(TeaserListModelWrapper::class.java, "teaserList")
                    .withSubtype(StockTickerModelWrapper::class.java, "stockTicker")
            ).forEach(builder::add)
        }
        .build()
}
