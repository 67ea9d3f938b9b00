package fi.hs.android.weather

import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import fi.fenravo.snap.app.StandInBackend
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.settings.Settings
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
 * Weather: the forecast page shows the chosen city's weather as the weather server gives it (the stand-in backend
 * with the data of src/test/resources/backend/weather: today +5° in Tampere and +3° in Helsinki; Tampere's coming
 * days +7° and -2°).
 */
@RunWith(RobolectricTestRunner::class)
class WeatherForecastTest {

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
    fun chosenCityForecastComesFromTheWeatherServer() {
        val koin = GlobalContext.get()
        val settings = koin.get<Settings>()
        settings.weatherCityName = "Tampere"
        val activity = openWeather(settings)

        val temperature = activity.findViewById<TextView>(R.id.temperature)
        waitUntil { temperature.text.toString() == "+5°" }
        assertEquals("Tampere", activity.findViewById<TextView>(R.id.city).text.toString())
        assertEquals(activity.getString(R.string.weather_21), activity.findViewById<TextView>(R.id.description).text.toString())
        assertEquals(listOf("la +7°", "su -2°"),
            activity.findViewById<LinearLayout>(R.id.forecastList).children.map { (it as TextView).text.toString() }.toList())
        assertTrue(backend.requests.toString(), "GET localhost:8080/weather/today?lat=61.5&lon=23.76 200" in backend.requests)
    }
}

/** Opens the weather screen with the intent the app builds for it. */
internal fun openWeather(settings: Settings): WeatherActivity {
    val intent = GlobalContext.get().get<ComponentProvider>().createWeatherActivityIntent(RuntimeEnvironment.getApplication(), settings)
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<WeatherActivity>, intent).setup().get()
}

/** Runs the main looper until the condition holds, while the app's HTTP client works on its own threads. */
internal fun waitUntil(condition: () -> Boolean) {
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(25)
    }
    assertTrue("timed out", condition())
}
