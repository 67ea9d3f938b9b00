/*
 * Drives the home-screen widget under Robolectric: the shadow AppWidgetManager places NewsWidget
 * and gives back the view built from its RemoteViews, while the Koin-held DataHandler fills in
 * weather and news items on other threads. Each test waits on DataHandler with waitUntil. It then
 * creates the matching RemoteViewsService, calls onDataSetChanged on its factory before reading
 * count or rows, and inflates rows with RemoteViews.apply. One backend serves both tests: it is
 * started once before the class and closed once after it.
 */
package fi.hs.android.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterViewFlipper
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.TextView
import fi.fenravo.snap.app.StandInBackend
import fi.fenravo.snap.launch.LaunchActivity
import fi.fenravo.snap.launch.TIMEOUT_FACEBOOK_APP_LINK
import fi.hs.android.article.AbstractArticleActivity
import fi.hs.android.common.api.launch.FueStep
import fi.hs.android.common.api.launch.Launch
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.front.FrontActivity
import fi.hs.android.weather.waitUntil
import java.time.Duration
import kotlinx.coroutines.runBlocking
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
import org.xmlpull.v1.XmlPullParser

/**
 * Home-screen widget, as the app starts with its remote-config defaults and the stand-in backend's data
 * (stubs/backend/data): placing the widget updates its views: a tap opens the front page, the weather row shows the
 * city's weather from the server (+12° in Tampere) and the article rows list the front page's teasers, a row's tap
 * opening its article.
 */
@RunWith(RobolectricTestRunner::class)
class NewsWidgetTest {

    companion object {
        lateinit var backend: StandInBackend

        /** The app asks for the weather cities as it starts. */
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = StandInBackend()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.close()
    }

    @Test
    fun placedWidgetShowsTheWeather() {
        val app = RuntimeEnvironment.getApplication()
        // Set before the widget is placed, so the weather row checked below is for this city.
        GlobalContext.get().get<Settings>().weatherCityName = "Tampere"

        // The launcher reads the receiver's widget provider, which starts the widget with its layout.
        val provider = app.packageManager.getReceiverInfo(ComponentName(app, NewsWidget::class.java), PackageManager.GET_META_DATA).metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)
        // Skips parser events up to the first start tag, the provider's root element, and reads
        // its android:initialLayout; 0 comes back when the attribute is missing, so the assertion
        // fails instead of throwing.
        assertEquals(R.layout.widget_layout, app.resources.getXml(provider).run { while (next() != XmlPullParser.START_TAG) Unit; getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0) })
        val widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(NewsWidget::class.java, R.layout.widget_layout)
        // The view built from the RemoteViews the provider gave for this id, so the click handling
        // set there is on it.
        val widgetView = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId)
        widgetView.performClick()
        assertTrue(FrontActivity::class.java.isAssignableFrom(Class.forName(shadowOf(app).nextStartedActivity.component!!.className)))

        val dataHandler = GlobalContext.get().get<DataHandler>()
        // Weather arrives on other threads; waitUntil pumps the main looper between 25 ms sleeps
        // for up to 400 rounds.
        waitUntil { dataHandler.weather != null }
        val factory = Robolectric.setupService(WidgetWeatherRemoteViewsService::class.java).onGetViewFactory(Intent())
        // Called before count and getViewAt, in the order a launcher uses.
        factory.onDataSetChanged()
        assertEquals(1, factory.count)
        val row = factory.getViewAt(0).apply(app, FrameLayout(app))
        assertEquals("Tampere +12°", row.findViewById<TextView>(R.id.weatherText).text.toString())
    }

    @Test
    fun placedWidgetListsTheFrontPageAndARowOpensItsArticle() {
        // The app is first put in the state of a user who has gone through onboarding, since the
        // tapped row is later followed through LaunchActivity.
        val app = onboarded()
        val widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(NewsWidget::class.java, R.layout.widget_layout)
        val dataHandler = GlobalContext.get().get<DataHandler>()
        waitUntil { dataHandler.newsItems != null }
        val factory = Robolectric.setupService(WidgetArticlesRemoteViewsService::class.java).onGetViewFactory(Intent())
        factory.onDataSetChanged()
        // The rows as the launcher's collection adapter gives them to the widget's flipper.
        val rows = (0 until factory.count).map { factory.getViewAt(it).apply { addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD) } }
        // The test sets its own BaseAdapter over the rows on the placed widget's flipper;
        // getItemId is the factory's, so the click below passes the id the factory gives.
        val flipper = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById<AdapterViewFlipper>(R.id.flipper)
        flipper.adapter = object : BaseAdapter() {
            override fun getCount() = rows.size
            override fun getItem(position: Int) = rows[position]
            override fun getItemId(position: Int) = factory.getItemId(position)
            override fun getView(position: Int, convertView: View?, parent: ViewGroup) = rows[position].apply(app, parent)
        }

        val titles = rows.map { it.apply(app, FrameLayout(app)).findViewById<TextView>(R.id.title).text.toString() }
        assertEquals(listOf("Raitiotie valmistuu etuajassa", "Maajoukkue valmistautuu kevään karsintoihin",
            "Talvi tulee tänä vuonna aikaisin", "Seura palkkasi uuden valmentajan", "Kirjasto pidentää aukioloaikojaan"), titles)

        // Clicking the first row as an item of the flipper starts the intent the widget set for
        // it, and Robolectric records it as the next started activity.
        flipper.performItemClick(flipper.getChildAt(0), 0, flipper.adapter.getItemId(0))
        val toLaunch = shadowOf(app).nextStartedActivity
        val launch = Robolectric.buildActivity(LaunchActivity::class.java, toLaunch).setup().get()
        // Moves the main looper's clock past TIMEOUT_FACEBOOK_APP_LINK plus one second, read as
        // milliseconds, so LaunchActivity gets past that wait and starts its next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TIMEOUT_FACEBOOK_APP_LINK.value + 1000))
        val toArticle = shadowOf(launch).nextStartedActivity
        assertTrue(AbstractArticleActivity::class.java.isAssignableFrom(Class.forName(toArticle.component!!.className)))
        // The first row's article id, "1005", must be the value of some extra; the key itself is
        // not checked.
        assertTrue(toArticle.extras!!.keySet().any { toArticle.extras!!.get(it) == "1005" })
    }

    /** The user went through the onboarding on an earlier start. */
    private fun onboarded() = RuntimeEnvironment.getApplication().also { app ->
        runBlocking {
            GlobalContext.get().get<Launch>().runInSplashScreen(app, this, object : Launch.Handler {
                // runBlocking supplies the coroutine scope, and each onboarding step the launch
                // hands over is made current with setToCurrent.
                override suspend fun fueStep(step: FueStep, showOnce: Boolean) = step.setToCurrent(app)
            })
        }
    }
}
