/*
 * Ticker themes, each with the theme names that identify it.
 */
package fi.hs.android.common.api.model

enum class TickerTheme(vararg themes: String) {
    TICKER_NEWS             ("ticker_news", "ticker-20"),
    TICKER_BREAKING_NEWS    ("ticker_breakingnews", "ticker-10");

    val themes = themes
}
