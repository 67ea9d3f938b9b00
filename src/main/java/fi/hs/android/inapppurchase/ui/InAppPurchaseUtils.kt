/*
 * Holds two helpers for the purchase screens. startInAppPurchaseProcess asks the application's
 * InAppPurchaseManager to offer a product on the main thread. The listener it passes either opens
 * the feedback activity with the purchase token or turns each failure type into an analytics
 * event. buildLinkSpannable puts a clickable link text into a string in place of a format
 * placeholder.
 */
package fi.hs.android.inapppurchase.ui

import android.app.Activity
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import com.fenravo.android.FenravoApplication
import com.fenravo.android.extensions.runInUiSafely
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.inapppurchase.InAppPurchaseManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object InAppPurchaseUtils {
    /**
     * Does nothing if the application is not a FenravoApplication or has no inAppPurchaseManager;
     * no event is sent then either. The store is asked on the main thread, after this returns.
     */
    fun startInAppPurchaseProcess(
        activity: Activity,
        productId: String,
        componentProvider: ComponentProvider,
        analytics: Analytics
    ) = activity.application.let {
        if (it is FenravoApplication) {
            // This may be null; the safe call below then skips both the purchase offer and the
            // start event.
            val inAppPurchaseManager = it.inAppPurchaseManager
            inAppPurchaseManager?.let {
                // launch only schedules the coroutine on the main dispatcher, so the start event
                // below is sent synchronously in the caller, before offerSubscription has
                // necessarily begun.
                GlobalScope.launch(Dispatchers.Main) { inAppPurchaseManager.offerSubscription(
                    activity,
                    productId,
                    object : InAppPurchaseManager.InAppPurchaseUpdatesListener {
                        override fun onPurchaseCompleted(purchaseToken: String) {
                            activity.runInUiSafely {
                                // The token is handed to the feedback activity, and its result
                                // comes back to this activity's onActivityResult with request code
                                // 534.
                                activity.startActivityForResult(
                                    componentProvider
                                        .createInAppPurchaseFeedbackActivity(activity, purchaseToken),
                                    534
                                )
                            }
                        }

                        override fun onPurchaseFailed(
                            failType: InAppPurchaseManager.InAppPurchaseUpdatesListener.FailType,
                            detail: String
                        ) {
                            // detail is sent as the event label only for GenericError; the cancel
                            // and already-owned events ignore it.
                            when (failType) {
                                InAppPurchaseManager.InAppPurchaseUpdatesListener.FailType
                                    .UserCancelled ->
                                    analytics.sendEvent(
                                        "subscription",
                                        "subscription failed",
                                        "user cancelled"
                                    )

                                InAppPurchaseManager.InAppPurchaseUpdatesListener.FailType
                                    .AlreadyOwned ->
                                    analytics.sendEvent("subscription", "subscription already exist")

                                InAppPurchaseManager.InAppPurchaseUpdatesListener.FailType
                                    .GenericError ->
                                    analytics.sendEvent("subscription", "subscription failed", detail)
                            }
                        }
                    }
                ) }
                // Sent once offerSubscription is started, not after the purchase completes.
                analytics.sendEvent("subscription", "subscription start")
            }
        }
    }

    /**
     * [text] with [linkText] in the place of its "%1$s"; tapping linkText runs [onClick]. The
     * TextView showing it needs LinkMovementMethod for the tap to arrive.
     */
    fun buildLinkSpannable(context: Context, text: String, linkText: String, onClick: () -> Unit): CharSequence {
        // If the text has no literal "%1$s", it is returned unchanged and no span is added. Only
        // the first occurrence is used.
        val start = text.indexOf("%1\$s").takeIf { it >= 0 } ?: return text
        // The placeholder is 4 characters, so start + 4 ends it. Example: for "Read %1$s now" with
        // "terms", start is 5, characters 5..9 become "terms", giving "Read terms now", and the
        // span covers 5..10.
        return SpannableStringBuilder(text).replace(start, start + 4, linkText).apply {
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onClick()
            }, start, start + linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
