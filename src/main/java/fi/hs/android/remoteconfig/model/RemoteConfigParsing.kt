/*
 * Builds the config parts that need several keys or other parsed parts. Pages are read from four
 * page keys first. The menu and stock markets widget builders then take those pages as a
 * parameter, so pages must exist before them. Each list read through parseJson turns a null result
 * into an empty list, so a missing key gives an empty menu or card list.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.Types
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.remoteconfig.Key
import fi.hs.android.remoteconfig.Parser
import fi.hs.android.remoteconfig.RemoteConfigParser

// Parts of the remote config that are built from several keys or from other parts.

private val PAGE_KEYS = listOf(Key.FEED_PAGES, Key.FEATURE_PAGES, Key.WEBVIEW_PAGES, Key.LINK_PAGES)

/**
 * Every page of every page key, leaving out pages of a kind or feature this app doesn't know.
 */
internal fun RemoteConfigParser.pages(splitTests: RemoteConfig.SplitTests): Pages {
    val parsePages = PagesSetParser(this)
    // Each key's result is cast to a sequence of page sets and flattened into one list across all
    // four keys. The two checks drop pages they mark as unknown, and toSet merges equal pages.
    @Suppress("UNCHECKED_CAST")
    val pages = PAGE_KEYS
        .flatMap { key -> (parsePages(key) as Sequence<Set<RemoteConfig.Page>>).flatten() }
        .filterNot(UnknownPageCheck)
        .filterNot(UnknownFeaturePageCheck)
        .toSet()
    return Pages(pages, splitTests)
}

/**
 * The menu entries come from the given key as a list of strings and are handed over together with
 * the pages and icons.
 */
internal fun RemoteConfigParser.bottomMenuInternal(
    key: Key,
    configPages: RemoteConfig.Pages,
    configIcons: RemoteConfig.Icons,
): BottomMenuInternal = BottomMenuInternal(
    configPages,
    configIcons,
    parseJson<List<String>>(key, Types.newParameterizedType(List::class.java, String::class.java)).orEmpty()
)

internal fun RemoteConfigParser.sideMenuInternal(key: Key, pages: RemoteConfig.Pages): SideMenuImpl =
    SideMenuImpl(
        pages,
        parseJson<List<SideMenuSection>>(key, Types.newParameterizedType(List::class.java, SideMenuSection::class.java)).orEmpty()
    )

internal fun RemoteConfigParser.stickyCards(): StickyCards =
    StickyCards(
        parseJson<List<StickyCard>>(Key.STICKY_CARDS, Types.newParameterizedType(List::class.java, StickyCard::class.java)).orEmpty()
    )

/**
 * This builder takes the plain Parser and leaves reading the timeouts to UserSessionTimeoutsImpl.
 */
internal fun Parser.userSessionTimeouts(): RemoteConfig.UserSessionTimeouts = UserSessionTimeoutsImpl(this)

/**
 * No orEmpty here, so a null result from parseJson reaches PagedStockMarketsWidget as is, together
 * with the pages.
 */
internal fun RemoteConfigParser.stockMarketsWidget(configPages: RemoteConfig.Pages): RemoteConfig.StockMarketsWidget =
    PagedStockMarketsWidget(
        parseJson<StockMarketsWidget>(Key.STOCK_MARKETS_WIDGET, StockMarketsWidget::class.java),
        configPages
    )
