/*
 * Declares factories for the recycler-view segments of feed, search, tag, theme, audio, ticker and
 * ad screens. Inputs that should keep updating are passed as Observables and the rest as plain
 * snapshot values, usually together with an ArticleSource.Builder and an onTagSelected callback
 * that takes a tag string. Each method returns a Segment<*>, and only createNewsFeedAdSegment may
 * return null.
 */
package fi.hs.android.common.api.providers

import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.audio.PlaylistItem
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.Ad
import fi.hs.android.common.api.model.AdMetadata
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.model.Feed
import fi.hs.android.common.api.model.LocalNewsBox
import fi.hs.android.common.api.model.StockInstrument
import fi.hs.android.common.api.model.TeaserList
import fi.hs.android.common.api.model.Tickers
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.Observable

interface SegmentProvider {
    /**
     * The feed Observable is declared non-null here, whereas createTagFeedSegment accepts
     * Observable<Feed?>, and the page Observable may emit null.
     */
    fun createNewsSegment(
        feed: Observable<Feed>,
        page: Observable<RemoteConfig.Page?>,
        sourceBuilder: ArticleSource.Builder,
        headlineCount: Int,
        onTagSelected: (String) -> Unit,
    ): Segment<*>

    /**
     * The query arrives as an Observable<String>, so the segment can follow later query changes,
     * and the page must be non-null, unlike in the feed variants.
     */
    fun createSearchSegment(
        page: Observable<RemoteConfig.Page>,
        sourceBuilder: ArticleSource.Builder,
        headlineCount: Int,
        query: Observable<String>,
        onTagSelected: (String) -> Unit,
    ): Segment<*>

    fun createTagFeedSegment(
        feed: Observable<Feed?>,
        page: Observable<RemoteConfig.Page?>,
        sourceBuilder: ArticleSource.Builder,
        headlineCount: Int,
        onTagSelected: (String) -> Unit,
    ): Segment<*>

    /**
     * Takes plain values rather than Observables, so the LocalNewsBox and page stay fixed for this
     * call.
     */
    fun createLocalNewsSegment(
        page: RemoteConfig.Page?,
        sourceBuilder: ArticleSource.Builder,
        headlineCount: Int,
        localNewsBox: LocalNewsBox,
        onTagSelected: (String) -> Unit,
    ): Segment<*>

    /**
     * Narrows the page type to RemoteConfig.Page.FeedPage?, so only feed pages or null can be
     * supplied.
     */
    fun createDefaultNewsSegment(
        page: Observable<RemoteConfig.Page.FeedPage?>,
        sourceBuilder: ArticleSource.Builder,
        headlineCount: Int,
        onTagSelected: (String) -> Unit,
    ): Segment<*>

    fun createPersonalThemesSegment(background: String, foreground: String): Segment<*>

    fun createSuggestedThemesSegment(background: String, foreground: String): Segment<*>

    fun createPersonalInterestsIntroCardSegment(): Segment<*>

    fun createPersonalInterestsSelectionSegment(): Segment<*>

    fun createStickyCardsSegment(): Segment<*>

    fun createAudioSectionsSegment(isAudioEnabled: Boolean): Segment<*>

    fun createAudioPlaylistSegment(): Segment<*>

    /**
     * The queue contents come from the caller's Observable, so the caller owns the list and its
     * updates.
     */
    fun createAudioQueueSegment(itemListObservable: Observable<List<PlaylistItem>>): Segment<*>

    /**
     * Here the parameter named page is a Tickers value, and the feed is a nullable snapshot rather
     * than an Observable.
     */
    fun createTickersSegment(
        feed: Feed?,
        page: Tickers,
        sourceBuilder: ArticleSource.Builder,
        onTagSelected: (String) -> Unit,
    ): Segment<*>

    /**
     * This method and the next four teaser-list methods share one signature, so the caller picks
     * the presentation only by choosing which method to call.
     */
    fun createTeaserListSegment(
        teaserList: TeaserList,
        page: RemoteConfig.Page?,
        sourceBuilder: ArticleSource.Builder,
        headlineCount: Int,
        onTagSelected: (String) -> Unit,
    ): Segment<*>

    fun createTimestampListNewsSegment(
        teaserList: TeaserList,
        page: RemoteConfig.Page?,
        sourceBuilder: ArticleSource.Builder,
        headlineCount: Int,
        onTagSelected: (String) -> Unit,
    ): Segment<*>

    fun createGenericListNewsSegment(
        teaserList: TeaserList,
        page: RemoteConfig.Page?,
        sourceBuilder: ArticleSource.Builder,
        headlineCount: Int,
        onTagSelected: (String) -> Unit,
    ): Segment<*>

    fun createGenericPictuesListNewsSegment(
        teaserList: TeaserList,
        page: RemoteConfig.Page?,
        sourceBuilder: ArticleSource.Builder,
        headlineCount: Int,
        onTagSelected: (String) -> Unit,
    ): Segment<*>

    fun createNumberedListNewsSegment(
        teaserList: TeaserList,
        page: RemoteConfig.Page?,
        sourceBuilder: ArticleSource.Builder,
        headlineCount: Int,
        onTagSelected: (String) -> Unit,
    ): Segment<*>

    /**
     * Has the same signature as createInArticleAdSegment; adIndex may be null, and articleSource
     * is an Observable<Boolean> rather than an ArticleSource.
     */
    fun createArticleAdSegment(
        config: RemoteConfig.Ads.AdConfig,
        adIndex: Int?,
        provider: AdProvider,
        article: Article,
        articleSource: Observable<Boolean>,
    ): Segment<*>

    fun createInArticleAdSegment(
        config: RemoteConfig.Ads.AdConfig,
        adIndex: Int?,
        provider: AdProvider,
        article: Article,
        articleSource: Observable<Boolean>,
    ): Segment<*>

    /**
     * The return type is nullable, so callers must handle getting no segment back; adMetadata is
     * optional.
     */
    fun createNewsFeedAdSegment(ad: Ad, adMetadata: AdMetadata?, adProvider: AdProvider): Segment<*>?

    fun createStockTickerSegment(companyCode: String, quotes: Observable<List<StockInstrument>>): Segment<*>
}
