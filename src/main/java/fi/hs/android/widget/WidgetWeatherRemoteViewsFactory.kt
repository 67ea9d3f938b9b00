/*
 * Supplies the weather container's only row from a snapshot of DataHandler.weather taken in
 * onDataSetChanged. The container shows no rows while that snapshot is null.
 */
package fi.hs.android.widget

import android.content.Context
import android.widget.RemoteViews
import android.widget.RemoteViewsService

class WidgetWeatherRemoteViewsFactory(
    private val context: Context,
    private val dataHandler: DataHandler
) : RemoteViewsService.RemoteViewsFactory {

    private var weather: DataHandler.Weather? = null

    override fun onCreate() {
    }

    override fun getLoadingView(): RemoteViews? = null

    override fun getViewAt(position: Int): RemoteViews {
        // A local copy lets the nullable var be smart-cast inside the lambdas.
        val weather = weather
        val remoteViews = RemoteViews(context.packageName, R.layout.widget_weather).apply {
            // Positive temperatures get a plus sign, so city X at 5 shows "X +5°", while -3 shows
            // "X -3°" and 0 shows "X 0°".
            weather?.let { weather ->
                setTextViewText(
                    R.id.weatherText,
                    "${weather.city} ${weather.temperature
                        .let { t -> (if (t > 0) "+" else "") + t }
                    }\u00B0"
                )
                // When there is no symbol resource, setting a null bitmap clears the icon.
                weather.weatherSymbolRes?.let {
                    setImageViewResource(R.id.weatherIcon, it)
                } ?: setImageViewBitmap(R.id.weatherIcon, null)
            }
        }
        return remoteViews
    }

    override fun getViewTypeCount(): Int = 1

    override fun hasStableIds(): Boolean = true

    override fun onDataSetChanged() {
        weather = dataHandler.weather
    }

    override fun onDestroy() {
    }

    override fun getCount(): Int = if (weather == null) 0 else 1

    override fun getItemId(position: Int): Long = 0
}
