/*
 * Drives in-app purchase from a SettingsActivity through the application's InAppPurchaseManager
 * and the ComponentProvider and Analytics from Koin. With the store unpaid, starting a purchase
 * opens no screen and a restore ends on its error fragment. A purchase handed straight to the
 * manager's store listener starts IapProcessPurchaseActivity with the purchase token, and that
 * screen also ends on its error fragment. shownAfterLoading waits out LoadingFragment and idles
 * the main looper between sleeps, so results posted back to the main thread get delivered.
 */
package fi.hs.android.inapppurchase

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.fenravo.android.FenravoApplication
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.inapppurchase.ui.InAppPurchaseRestoreErrorFragment
import fi.hs.android.inapppurchase.ui.InAppPurchaseUtils
import fi.hs.android.inapppurchase.ui.IapProcessPurchaseActivity
import fi.hs.android.inapppurchase.ui.IapProcessPurchaseErrorFrag
import fi.hs.android.inapppurchase.ui.IapRestoreActivity
import fi.hs.android.inapppurchase.ui.LoadingFragment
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

/** In-app purchase and restore: the store answers unpaid, and no purchase counts until the backend confirms it. */
@RunWith(RobolectricTestRunner::class)
class InAppPurchaseTest {

    /**
     * A getter, so each use reads the current Koin context rather than one captured when the test
     * object was built.
     */
    private val koin get() = GlobalContext.get()

    @Test
    fun unpaidStoreOffersNoPurchaseAndRestoreFails() {
        // Lets start-up work posted to the main looper finish before the manager is read.
        idle()
        val app = RuntimeEnvironment.getApplication() as FenravoApplication
        val manager = app.inAppPurchaseManager!!
        assertNull(manager.currentlyActivePurchaseToken)
        assertNull(runBlocking { manager.queryPurchasedSubscription() })

        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        InAppPurchaseUtils.startInAppPurchaseProcess(settings, "digi_monthly", koin.get<ComponentProvider>(), koin.get<Analytics>())
        idle()
        // null means the purchase start launched no screen.
        assertNull(shadowOf(settings).nextStartedActivity)

        // A restore asks the backend to attach the purchase; no backend confirms it, so the screen shows the failure.
        val intent = koin.get<ComponentProvider>().createInAppPurchaseRestoreActivity(app, "token-1")
        assertTrue(shownAfterLoading(open<IapRestoreActivity>(intent)) is InAppPurchaseRestoreErrorFragment)
    }

    @Test
    fun storePurchaseIsSentForConfirmationByItsToken() {
        idle()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        InAppPurchaseUtils.startInAppPurchaseProcess(settings, "digi_monthly", koin.get<ComponentProvider>(), koin.get<Analytics>())
        idle()

        // This test's own paid answer: the store reports a purchase made.
        val manager = (settings.application as FenravoApplication).inAppPurchaseManager!!
        // Reads the manager's private store listener by reflection. Calling it directly stands in
        // for the billing client reporting a purchase.
        val storeListener = InAppPurchaseManager::class.java.getDeclaredField("googleIapUpdatesListener")
            .apply { isAccessible = true }.get(manager) as PurchasesUpdatedListener
        // An OK result with one purchase built from JSON, carrying product digi_monthly and token
        // token-7, and an empty signature.
        storeListener.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
            listOf(Purchase("{\"productId\":\"digi_monthly\",\"purchaseToken\":\"token-7\",\"purchaseState\":1,\"acknowledged\":true}", "")),
        )
        idle()

        // The app grants nothing itself: it sends the purchase's token to the backend, which does not confirm it here.
        val feedback = shadowOf(settings).nextStartedActivity
        // purchaseToken is an extension declared in IapProcessPurchaseActivity's companion, so
        // with() brings it into scope for the started intent.
        assertEquals("token-7", with(IapProcessPurchaseActivity) { feedback.purchaseToken })
        assertTrue(shownAfterLoading(open<IapProcessPurchaseActivity>(feedback)) is IapProcessPurchaseErrorFrag)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <A : FragmentActivity> open(intent: android.content.Intent): A =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<A>, intent).setup().get()

    /**
     * Polls every 50 ms for up to 10 seconds and returns whatever fragment is in iapRoot at the
     * end, which may still be LoadingFragment or null.
     */
    private fun shownAfterLoading(activity: FragmentActivity): Fragment? {
        val shown = { activity.supportFragmentManager.findFragmentById(R.id.iapRoot) }
        val end = System.currentTimeMillis() + 10_000
        while (shown() is LoadingFragment && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            idle()
        }
        return shown()
    }

    /**
     * Runs every task that is due on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
