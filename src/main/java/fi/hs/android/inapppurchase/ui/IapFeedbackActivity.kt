/*
 * Base activity for in-app purchase feedback screens, where subclasses decide what to show in
 * updateDisplayedFragment, which runs on creation and again whenever updateIntentAndRefresh swaps
 * in a new intent. Back presses are ignored, so the screen ends only through closeActivity, which
 * reports OK or cancelled to the caller, or when onLongBackground finishes it.
 */
package fi.hs.android.inapppurchase.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.fenravo.android.FenravoApplication

import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.auth.SafeManager
import fi.hs.android.common.ui.SnapActivity

import org.koin.android.ext.android.getKoin

abstract class IapFeedbackActivity : SnapActivity(R.layout.iap_base_activity) {

    internal val analytics: Analytics by lazy {
        getKoin().scopeRegistry.rootScope.get<Analytics>()
    }

    internal val safeManager: SafeManager by lazy {
        getKoin().scopeRegistry.rootScope.get<SafeManager>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateDisplayedFragment()
    }

    abstract fun updateDisplayedFragment()

    override fun onLongBackground() {
        super.onLongBackground()
        finish()
    }

    override fun onBackPressed() {
        // Back presses are ignored on these screens.
    }

    fun closeActivity(success: Boolean) {
        setResult(if (success) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }

    fun openGooglePlaySubscriptionsApp() {
        startActivity(Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(
                (application as FenravoApplication).inAppPurchaseManager?.currentlyActivePurchaseProductId?.let {
                    getString(
                        R.string.in_app_purchase_google_play_subscriptions_link_deep,
                        it,
                        applicationContext.packageName
                    )
                } ?: getString(R.string.in_app_purchase_google_play_subscriptions_link)
            )
        })
    }

    fun updateIntentAndRefresh(newIntent: Intent) {
        // Set first so updateDisplayedFragment runs against the new intent rather than the old
        // one.
        setIntent(newIntent)
        updateDisplayedFragment()
    }
}
