/*
 * Describes a widget data source: optional news list and weather, an update callback, and a
 * mutable enabled flag.
 */
package fi.hs.android.widget

import androidx.annotation.DrawableRes

interface DataHandler {
    val newsItems: List<NewsItem>?
    val weather: Weather?
    val update: () -> Unit

    var widgetEnabled: Boolean

    data class NewsItem(val id: String, val title: String, val date: String)
    data class Weather(val city: String, val temperature: Int, @DrawableRes val weatherSymbolRes: Int?)
}
