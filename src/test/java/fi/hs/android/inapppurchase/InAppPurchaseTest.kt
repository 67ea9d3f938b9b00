package fi.hs.android.inapppurchase

import android.os.Looper
import com.fenravo.android.FenravoApplication
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.inapppurchase.ui.InAppPurchaseRestoreErrorFragment
import fi.hs.android.inapppurchase.ui.InAppPurchaseUtils
import fi.hs.android.inapppurchase.ui.LoadingFragment
import fi.hs.android.inapppurchase.ui.IapRestoreActivity
import fi.hs.android.inapppurchase.ui.R
import fi.hs.android.settings.SettingsActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** In-app purchase and restore with a store that answers unpaid. */
@RunWith(RobolectricTestRunner::class)
class InAppPurchaseTest {

    @Test
    fun unpaidStoreOffersNoPurchaseAndRestoreFails() {
        idle()
        val app = RuntimeEnvironment.getApplication() as FenravoApplication
        val manager = app.inAppPurchaseManager
        assertNull(manager.currentlyActivePurchaseToken)
        assertNull(runBlocking { manager.queryPurchasedSubscription() })

        val koin = GlobalContext.get()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        InAppPurchaseUtils.startInAppPurchaseProcess(settings, "digi_monthly", koin.get<ComponentProvider>(), koin.get<Analytics>())
        idle()
        assertNull(shadowOf(settings).nextStartedActivity)

        // A restore asks the backend to attach the purchase; no backend confirms it, so the screen shows the failure.
        val intent = koin.get<ComponentProvider>().createInAppPurchaseRestoreActivity(app, "token-1")
        @Suppress("UNCHECKED_CAST")
        val restore = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<IapRestoreActivity>, intent)
            .setup().get()
        val shown = { restore.supportFragmentManager.findFragmentById(R.id.iapRoot) }
        val end = System.currentTimeMillis() + 10_000
        while (shown() is LoadingFragment && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            idle()
        }
        assertTrue(shown() is InAppPurchaseRestoreErrorFragment)
        assertEquals(IapRestoreActivity.State.Error, with(IapRestoreActivity) { restore.intent.state })
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
