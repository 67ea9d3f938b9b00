/*
 * Checks what an AppNexus news feed ad request carries. The app's Koin graph supplies the settings
 * and the ad factory, and ConsentManager stores the consent string. A provider built for fixed
 * page metadata then gives an inventory code and a banner, and load() sends the request. The test
 * reads back the single ad unit, the global custom key-values and the GDPR keys in default shared
 * preferences.
 */
package fi.hs.android.appnexus

import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.appnexus.opensdk.AdView
import com.fenravo.android.time.Timestamp
import fi.fenravo.kit.sanomakit_base.consent.ConsentManager
import fi.hs.android.common.api.common.Size
import fi.hs.android.common.api.model.AdMetadata
import fi.hs.android.common.api.model.Leiki
import fi.hs.android.common.api.providers.AdFactoryProvider
import fi.hs.android.common.api.settings.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Ads: a news feed ad is requested from AppNexus with the page's targeting keys and the user's IAB consent. */
@RunWith(RobolectricTestRunner::class)
class AppNexusAdRequestTest {

    @Test
    fun newsFeedAdRequestCarriesTargetingAndConsent() {
        // Runs the tasks already queued on the main looper before Koin is read, so the test starts
        // from a settled app.
        shadowOf(Looper.getMainLooper()).idle()
        val koin = GlobalContext.get()
        // The app was first started a month ago, so ads are past their no-show period.
        koin.get<Settings>().timeOfFirstLaunch = Timestamp.AbsoluteTime.create(System.currentTimeMillis() - 30L * 24 * 3600 * 1000)
        // Stored before the provider is created and loaded, because the final checks expect it to
        // reach the ANGDPR_ConsentString preference.
        ConsentManager.getInstance().consentPreferenceManager.setConsentString("CO_CONSENT")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val metadata = object : AdMetadata {
            override val site = "news"
            override val pageCategory = "news"
            override val pageFullCategory = "news/sport,football"
            override val pageSubCategory = "hockey"
            override val tags = listOf("a", "b")
            override val disableAds = false
            override val leiki: Leiki? = null
        }

        val adProvider = koin.get<AdFactoryProvider>().createAdProvider(0, 1080)
        val appNexus = adProvider.getProvider(activity, metadata)!!
        // With these arguments the code comes out as "app_news_feed03": the position 3 is written
        // with two digits.
        val inventoryCode = appNexus.getInventoryCode(activity, "news", "feed", 3)
        val ad = appNexus.getNewsFeedBannerView(inventoryCode, listOf(object : Size { override val width = 300; override val height = 250 }))!!
        adProvider.load()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("app_news_feed03", inventoryCode)
        // single() fails unless the request holds exactly one ad unit, which is the banner made
        // above.
        assertEquals(inventoryCode, (appNexus.provider.multiAdRequest.adUnitList.single().get() as AdView).inventoryCode)
        // Keys may repeat. sub_cat appears once for each category: hockey from pageSubCategory,
        // and news, sport and football from splitting pageFullCategory.
        val keys = appNexus.provider.globalConfiguration.customKeyValues.map { "${it.first}=${it.second}" }
        assertTrue(keys.toString(), keys.containsAll(listOf("sub_cat=hockey", "sub_cat=news", "sub_cat=sport", "sub_cat=football", "tags=a,b", "site=news")))
        val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
        assertEquals("CO_CONSENT", preferences.getString("ANGDPR_ConsentString", null))
        assertTrue(preferences.getBoolean("ANGDPR_ConsentRequired", false))
        // The stand-in server has no ad to give, so the ad's place stays hidden.
        assertEquals(View.GONE, ad.view.visibility)
    }
}
