package fi.hs.android.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.sun.net.httpserver.HttpServer
import fi.fenravo.kit.sanomakit_analytics_base.Engine
import fi.fenravo.kit.sanomakit_analytics_base.backend.BackendType
import fi.fenravo.kit.sanomakit_analytics_krux.Krux
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.EventType
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Analytics: a section view sent through the app's Analytics reaches Krux (through the Engine) and Firebase. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AnalyticsBackendsTest.LoggedFirebaseAnalytics::class], instrumentedPackages = ["com.google.firebase.analytics"])
class AnalyticsBackendsTest {

    /** Keeps what the app logs to the Firebase stand-in. */
    @Implements(FirebaseAnalytics::class)
    class LoggedFirebaseAnalytics {
        @Implementation
        fun logEvent(name: String, params: Bundle) {
            events += name to params
        }

        companion object {
            val events = CopyOnWriteArrayList<Pair<String, Bundle>>()
        }
    }

    @Test
    fun sectionViewReachesKruxAndFirebase() {
        val context = RuntimeEnvironment.getApplication()
        val pageViews = LinkedBlockingQueue<String>()
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/pixel.gif") { exchange ->
            pageViews += URLDecoder.decode(exchange.requestURI.rawQuery, "UTF-8")
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
        try {
            // Krux reads its beacon server when it is set up: set it and set Krux up again.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("krux_beacon_server", "http://localhost:${server.address.port}/").commit()
            (Engine.getInstance().getBackend(BackendType.KRUX) as Krux).initializeFromConfigFile(context)
            // The user has accepted the ad consent; Krux hears of it once the app is in the foreground.
            context.getSharedPreferences("consent", Context.MODE_PRIVATE).edit().putBoolean("SPAD", true).commit()
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            LoggedFirebaseAnalytics.events.clear()

            GlobalContext.get().get<Analytics>()
                .sendSectionView(activity, "Etusivu", EventType.Appear, sectionHierarchy = listOf("etusivu"))

            val query = pageViews.poll(10, TimeUnit.SECONDS)!!
            assertTrue(query, query.contains("confid=snap&page=etusivu&") && query.contains("cp_page.category.pagetype=section"))
            val openScreen = LoggedFirebaseAnalytics.events.single { it.first == "openScreen" }.second
            assertEquals("Etusivu", openScreen.getString(EventKey.PAGE_PAGE_TITLE.key))
        } finally {
            server.stop(0)
        }
    }
}
