package fi.hs.android.remoteconfig

import android.app.Activity
import android.os.Looper
import com.fenravo.android.time.Duration
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.config.RemoteConfig.Page.FeatureType
import fi.hs.android.common.api.config.RemoteConfig.Page.FeedType
import info.ljungqvist.yaol.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Remote config: the defaults become pages and menus; a fetched value reaches the app's config observable. */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {

    @Test
    fun defaultsBecomePagesAndAFetchedValueReachesTheObservable() {
        val koin = GlobalContext.get()
        val config = koin.get<Observable<RemoteConfig?>>()
        val start = config.value!!
        assertEquals("Etusivu", start.pages.feedPage("front")?.name)
        assertEquals(listOf("front", "latest", "personal", "search"), start.bottomMenu.pages.map { it.id })
        assertEquals(640, start.picture.defaultSize)

        // What a fetch activates: the stand-in holds its values as defaults.
        val firebase = koin.get<FirebaseRemoteConfig>()
        firebase.setDefaultsAsync(firebase.all.mapValues { it.value.asString() } + mapOf(
            "bottom_menu" to """["front","latest"]""",
        ))
        // The app comes to the foreground, where its config update runs.
        Robolectric.buildActivity(Activity::class.java).setup()
        val deadline = System.currentTimeMillis() + 10_000
        while (config.value === start && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(listOf("front", "latest"), config.value!!.bottomMenu.pages.map { it.id })
    }

    @Test
    fun defaultsGiveAPageOfEachKindInTheMenusAndATimeoutForEachSession() {
        val config = GlobalContext.get().get<Observable<RemoteConfig?>>().value!!

        assertEquals(config.pages.toSet(), config.sideMenu.sections.flatMap { it.pages }.toSet())
        assertEquals(FeedType.values().toSet() - FeedType.UNKNOWN,
            config.pages.filterIsInstance<RemoteConfig.Page.FeedPage>().map { it.feedType }.toSet())
        assertEquals(FeatureType.values().toSet() - FeatureType.UNKNOWN,
            config.pages.filterIsInstance<RemoteConfig.Page.FeaturePage>().map { it.featureType }.toSet())
        assertEquals(RemoteConfig.UserSession.values().toSet() - RemoteConfig.UserSession.UNKNOWN,
            config.userSessionTimeouts.filterValues { it > Duration.ZERO }.keys)
    }

    @Test
    fun configMissingARequiredValueIsResetToTheDefaults() {
        val koin = GlobalContext.get()
        val firebase = koin.get<FirebaseRemoteConfig>()
        firebase.setDefaultsAsync(firebase.all.mapValues { it.value.asString() } - "available_picture_sizes")

        val config = getRemoteConfig(RuntimeEnvironment.getApplication(), Runnable::run, koin.get(), koin.get(), koin.get(),
            firebase, koin.get(), koin.get(), koin.get())

        assertEquals(640, config.picture.defaultSize)
        assertEquals("[320,640,1080]", firebase.getString("available_picture_sizes"))
    }
}
