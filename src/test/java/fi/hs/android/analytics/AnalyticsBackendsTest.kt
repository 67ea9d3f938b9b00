package fi.hs.android.analytics

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Looper
import com.adobe.marketing.mobile.edge.consent.Consent
import com.google.firebase.analytics.FirebaseAnalytics
import fi.fenravo.kit.sanomakit_garleren.GarlerenCallback
import fi.fenravo.kit.sanomakit_garleren.GarlerenException
import fi.fenravo.kit.sanomakit_garleren.GarlerenManager
import fi.fenravo.snap.app.StandInBackend
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.EventType
import fi.hs.android.common.api.config.RemoteConfig
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable
import io.garleren.sdk.utils.GLSharedPreferences
import java.net.URLDecoder
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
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
    fun sectionViewReachesKruxAndFirebase() = StandInBackend().use { backend ->
        val context = RuntimeEnvironment.getApplication()
        // The user has accepted the ad consent; Krux hears of it once the app is in the foreground.
        context.getSharedPreferences("consent", Context.MODE_PRIVATE).edit().putBoolean("SPAD", true).commit()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        LoggedFirebaseAnalytics.events.clear()

        GlobalContext.get().get<Analytics>()
            .sendSectionView(activity, "Etusivu", EventType.Appear, sectionHierarchy = listOf("etusivu"))

        // Krux's beacon server (the app's default one) takes the page view in the query of its pixel.
        val pageView = (1..200).firstNotNullOfOrNull {
            backend.requests.firstOrNull { it.startsWith("GET beacon.krux.example/pixel.gif?") } ?: null.also { Thread.sleep(50) }
        }
        val query = URLDecoder.decode(pageView!!.substringAfter('?').substringBeforeLast(' '), "UTF-8")
        assertTrue(query, query.contains("confid=snap&page=etusivu&") && query.contains("cp_page.category.pagetype=section"))
        val openScreen = LoggedFirebaseAnalytics.events.single { it.first == "openScreen" }.second
        assertEquals("Etusivu", openScreen.getString(EventKey.PAGE_PAGE_TITLE.key))
    }

    @Test
    fun garlerenStartsWhenInitIsCalledAgainAfterAFailedInit() {
        val app = RuntimeEnvironment.getApplication()
        // The tags that Garleren's service gave a second ago, which its SDK keeps for a while.
        GLSharedPreferences.getSharedPreferences(app).edit().putString("GLAudienceResponseMap", """{"kvg103":["091"]}""")
            .putLong("GLLastAudienceUpdate", System.currentTimeMillis() - 1000).commit()
        val manager = GarlerenManager::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        val arrived = mutableListOf<List<String>>()
        val callback = GarlerenCallback { arrived += it }

        // The app lacks one of the permissions that Garleren needs; once it has it, the app calls init again.
        assertThrows(GarlerenException::class.java) { manager.init(app, "token", true, callback) }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE)
        manager.init(app, "token", true, callback)

        assertEquals(listOf("091"), arrived.first())
    }

    /** Keeps the consents the app gives the Adobe stand-in. */
    @Implements(Consent::class)
    class LoggedConsent {
        companion object {
            val updates = CopyOnWriteArrayList<Map<String, Any>>()

            @JvmStatic
            @Implementation
            fun update(consents: Map<String, Any>) {
                updates += consents
            }
        }
    }

    @Test
    @Config(shadows = [LoggedConsent::class], instrumentedPackages = ["com.adobe.marketing.mobile"])
    fun withdrawnConsentReachesTheCdp() {
        val app = RuntimeEnvironment.getApplication()
        val consents = app.getSharedPreferences("consent", Context.MODE_PRIVATE)
        // The user has given every consent.
        consents.edit().apply { listOf("PURPOSE1", "SPAD", "SPAM", "SPCX", "SPMA", "SPPD").forEach { putBoolean(it, true) } }.commit()
        val koin = GlobalContext.get()
        val remoteConfig = koin.get<Observable<RemoteConfig>>().value
        // The remote config names a CDP, so the CDP starts.
        cdpProvider(ImmutableObservable(object : RemoteConfig by remoteConfig {
            override val cdpProductionId = "cdp"
            override val cdpDevelopmentId = "cdp"
        }), app, koin.get(), koin.get(), koin.get(), koin.get())
        shadowOf(Looper.getMainLooper()).idle()
        fun collect() = ((LoggedConsent.updates.last()["consents"] as Map<*, *>)["collect"] as Map<*, *>)["val"]
        assertEquals("y", collect())

        // The user withdraws one consent.
        consents.edit().putBoolean("SPMA", false).commit()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("n", collect())
    }
}
