package fi.hs.android.remoteconfig.model

import fi.hs.android.common.api.config.RemoteConfig

/**
 * Resolves the raw stock markets widget config into a page link.
 */
class PagedStockMarketsWidget(
    private val stockMarketsWidgetRaw: StockMarketsWidget?,
    private val configPages: RemoteConfig.Pages,
) : RemoteConfig.StockMarketsWidget {
    /**
     * Null when there is no raw config, no pageId, or no link; recomputed through linkPage on
     * every read.
     */
    override val page: RemoteConfig.Page.Link?
        get() = stockMarketsWidgetRaw?.pageId?.let { id -> configPages.linkPage(id) }
}
