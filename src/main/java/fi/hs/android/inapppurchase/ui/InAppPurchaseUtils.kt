package fi.hs.android.inapppurchase.ui

import android.app.Activity
import com.fenravo.android.FenravoApplication
import com.fenravo.android.extensions.runInUiSafely
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.inapppurchase.InAppPurchaseManager

object InAppPurchaseUtils {
    /**
     * Does nothing if the application is not a FenravoApplication or has no inAppPurchaseManager;
     * no event is sent then either.
     */
    suspend fun startInAppPurchaseProcess(
        activity: Activity,
        productId: String,
        componentProvider: ComponentProvider,
        analytics: Analytics
    ) = activity.application.let {
        if (it is FenravoApplication) {
            val inAppPurchaseManager = it.inAppPurchaseManager
            inAppPurchaseManager?.let {
                inAppPurchaseManager.offerSubscription(
                    activity,
                    productId,
                    object : InAppPurchaseManager.InAppPurchaseUpdatesListener {
                        override fun onPurchaseCompleted(purchaseToken: String) {
                            // The feedback activity is launched through runInUiSafely so it runs
                            // on the UI thread.
                            activity.runInUiSafely {
                                // The result comes back to this activity's onActivityResult with
                                // request code 534.
                                activity.startActivityForResult(
                                    componentProvider
                                        .createInAppPurchaseFeedbackActivity(activity, purchaseToken),
                                    534
                                )
                            }
                        }

                        override fun onPurchaseFailed(
                            failType: InAppPurchaseManager.InAppPurchaseUpdatesListener.FailType,
                            detail: String?
                        ) {
                            // Each failure type is logged as its own event; detail is sent only
                            // for technical errors.
                            when (failType) {
                                InAppPurchaseManager.InAppPurchaseUpdatesListener.FailType
                                    .USER_CANCELED ->
                                    analytics.sendEvent(
                                        "subscription",
                                        "subscription failed",
                                        "user cancelled"
                                    )

                                InAppPurchaseManager.InAppPurchaseUpdatesListener.FailType
                                    .ITEM_ALREADY_OWNED ->
                                    analytics.sendEvent("subscription", "subscription already exist")

                                InAppPurchaseManager.InAppPurchaseUpdatesListener.FailType
                                    .TECHNICAL_ERROR ->
                                    analytics.sendEvent("subscription", "subscription failed", detail)
                            }
                        }
                    }
                )
                // Sent right after offerSubscription is called, not after the purchase completes.
                analytics.sendEvent("subscription", "subscription start")
            }
        }
    }
}
