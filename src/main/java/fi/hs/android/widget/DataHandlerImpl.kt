/*
 * Supplies the home screen news widget with headlines and today's weather as observables built
 * from the database, remote config, settings and location. A stored enabled flag and the
 * remote-config endpoint choose the feed, whose teasers become news items, while the saved or
 * detected city chooses the weather location, whose first forecast becomes the weather. Both
 * derived streams are subscribed at construction, so each change asks AppWidgetManager to refresh
 * the matching view, and update reloads both database sources.
 */
package fi.hs.android.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context

import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.db.observable
import fi.hs.android.common.api.db.reload
import fi.hs.android.common.api.db.toOption
import fi.hs.android.common.api.location.LocationProvider
import fi.hs.android.common.api.model.Feed
import fi.hs.android.common.api.model.Teaser
import fi.hs.android.common.api.providers.WeatherProvider
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.database.Database
import fi.hs.android.widget.DataHandler.NewsItem
import fi.hs.android.widget.DataHandler.Weather
import fi.hs.android.remoteconfig.model.createObservablePreferenceFactory

import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.Subscription
import info.ljungqvist.yaol.lazyMutableWrapper

class DataHandlerImpl(
  db: Database,
  locationProvider: LocationProvider,
  remoteConfigComponent: Observable<RemoteConfig>,
  settings: Settings,
  weatherProvider: WeatherProvider,
  context: Context
) : DataHandler {

  /**
   * Reads and writes go through widgetEnabledObservable, resolved lazily so the property can exist
   * before init assigns it.
   */
  override var widgetEnabled by lazyMutableWrapper { widgetEnabledObservable }
  private lateinit var widgetEnabledObservable: MutableObservable<Boolean>

  init {
    // widget is enabled by default
    widgetEnabledObservable = createObservablePreferenceFactory(context, "HsWidget")
        .booleanPreference("widgetEnabled") { true }
  }

  // the widget feed endpoint, or null while the widget is disabled
  private val widgetFeedObservable by lazy {
    // Combines flag and endpoint, e.g. enabled=false gives null whatever endpoint the config
    // holds.
    widgetEnabledObservable.join(remoteConfigComponent.map { it.homeScreenWidgetEndpoint }) { enabled, homeScreenWidgetEndpoint ->
      if (enabled) homeScreenWidgetEndpoint else null
    }
  }

  val feedPage = widgetFeedObservable
      .flatMap { feedUrl ->
        val feed = feedUrl?.let(db::getFeed)
        // A null URL or a null result from db.getFeed becomes a fixed MissingParameter failure, so
        // downstream always receives a DbResult.
        feed ?: ImmutableObservable(DbResult.Failure.MissingParameter("feedUrl"))
      }

  private val newsItemsObservable by lazy {
    // A failed feed, or one with no Teaser items, maps to null; otherwise at most the first 20
    // teasers are kept, e.g. 35 teasers give 20 news items.
    feedPage.map { pageResult: DbResult<Feed> ->
      pageResult.toOption().let { feed ->
        feed?.items
            ?.filterIsInstance<Teaser>()
            ?.ifEmpty { null }
            ?.take(20)
            ?.map { teaser -> NewsItem(teaser.id, teaser.mainHeader, teaser.formattedDate(context)) }
      }
    }
  }

  override val newsItems by newsItemsObservable

  /**
   * Held in a field so the subscription stays referenced with this object; a null list triggers no
   * refresh of the flipper.
   */
  private val newsSubscription: Subscription = newsItemsObservable.runAndOnChange { list ->
    if (list != null) {
      val appWidgetManager = AppWidgetManager.getInstance(context)
      val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, NewsWidget::class.java))
      appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.flipper)
    }
  }

  /**
   * A city saved in settings wins; otherwise the nearest city counts only while location is
   * enabled, and the default location's name fills any remaining null.
   */
  private val cityNameObservable = settings.weatherCityNameObservable
      .flatMapNullable { cityName ->
        cityName?.run(::ImmutableObservable)
            ?: locationProvider.nearestCityObservable.join(settings.isLocationEnabledObservable) { nearestCity, detectCity ->
              if (detectCity) nearestCity else null
            }
      }
      .map { cityName -> cityName ?: locationProvider.defaultLocation.name }

  /**
   * Matches by exact name against the stored weather cities; no match or no city list gives null.
   */
  private val weatherCityNameObservable = db.getWeatherCities().observable().join(cityNameObservable) { cities, cityName ->
    cities?.firstOrNull { city -> city.name == cityName }
  }

  private val weatherToday = db.getWeatherToday(weatherCityNameObservable)

  private val weatherObservable = weatherToday.observable().map { location ->
    location
        ?.forecasts
        ?.firstOrNull()
        ?.run {
          // Uses only the first forecast; the symbol maps to a drawable id through
          // weatherProvider, or null when there is no symbol.
          Weather(
              location.location.name,
              temperature,
              weatherSymbol?.run(weatherProvider::symbolDrawableResId)
          )
        }
  }

  override val weather by weatherObservable

  /**
   * Unlike the news subscription, this refreshes weatherContainer on every value, null included.
   */
  private val weatherSubscription: Subscription = weatherObservable.runAndOnChange {
    val appWidgetManager = AppWidgetManager.getInstance(context)
    val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, NewsWidget::class.java))
    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.weatherContainer)
  }

  override val update = {
    feedPage.reload(false)
    weatherToday.reload(false)
  }

}
