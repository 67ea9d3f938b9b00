package fi.hs.android.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import fi.fenravo.snap.app.StandInBackend
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.front.FrontActivity
import fi.hs.android.weather.waitUntil
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Home-screen widget: placing the widget updates its views: a tap opens the front page and the weather row shows
 * the city's weather from the server (the weather data of src/test/resources/backend/weather: +5° in Tampere).
 */
@RunWith(RobolectricTestRunner::class)
class NewsWidgetTest {

    companion object {
        lateinit var backend: StandInBackend

        /** The app asks for the weather cities as it starts. */
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = StandInBackend(StandInBackend.testData("weather"))
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.close()
    }

    @Test
    fun placedWidgetShowsTheWeather() {
        val app = RuntimeEnvironment.getApplication()
        GlobalContext.get().get<Settings>().weatherCityName = "Tampere"

        val widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(NewsWidget::class.java, R.layout.widget_layout)
        val widgetView = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId)
        widgetView.performClick()
        assertTrue(FrontActivity::class.java.isAssignableFrom(Class.forName(shadowOf(app).nextStartedActivity.component!!.className)))

        val dataHandler = GlobalContext.get().get<DataHandler>()
        waitUntil { dataHandler.weather != null }
        val factory = Robolectric.setupService(WidgetWeatherRemoteViewsService::class.java).onGetViewFactory(Intent())
        factory.onDataSetChanged()
        assertEquals(1, factory.count)
        val row = factory.getViewAt(0).apply(app, FrameLayout(app))
        assertEquals("Tampere +5°", row.findViewById<TextView>(R.id.weatherText).text.toString())
    }
}
