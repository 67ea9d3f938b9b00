/*
 * Wraps a Play Billing client for subscription purchases. createAndInit builds the client with an
 * update listener and then connects it. offerSubscription stores the caller's listener, looks up
 * the product's details and launches the billing flow. Later billing updates reach that stored
 * listener as a completion or as a failure type, and purchases that are not yet acknowledged are
 * acknowledged first. The latest active purchase token and product id live in mutable fields,
 * updated by purchase updates and by cacheActivePurchaseToken. The query methods reconnect the
 * client if it is not ready before using it.
 */
package fi.hs.android.inapppurchase

import android.app.Activity
import android.content.Context

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.queryPurchasesAsync
import com.android.billingclient.api.querySkuDetails

import kotlin.coroutines.resume

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

class InAppPurchaseManager private constructor(
    private val context: Context,
) {

    companion object {
        /**
         * The client is built first because initBillingClient reads the lateinit billingClient.
         * The connection result is discarded, so the manager is returned whatever the setup
         * outcome.
         */
        suspend fun createAndInit(context: Context): InAppPurchaseManager {
            val iapManager = InAppPurchaseManager(context)
            iapManager.billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(iapManager.googleIapUpdatesListener)
                .build()
            iapManager.initBillingClient()
            return iapManager
        }
    }

    /**
     * Runs on every billing update. Only an OK result with purchases in PURCHASED state can report
     * a completion; purchases in any other state are passed over without a callback.
     */
    private val googleIapUpdatesListener = PurchasesUpdatedListener { billingResult, purchases ->
        logger.debug { "Billing result - Response code: ${billingResult.responseCode}" }
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            purchases?.forEach { purchase ->
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    logger.debug { "Purchase - Hash code: ${purchase.hashCode()}" }

                    // If offerSubscription has not yet set a listener, purchased items are neither
                    // acknowledged nor recorded here.
                    iapUpdatesListener?.let { listener ->
                        if (!purchase.isAcknowledged) {
                            logger.debug { "Purchase acknowledging" }

                            // Completion is reported only after acknowledgement succeeds. On
                            // failure the listener gets AlreadyOwned with the last recorded
                            // product id, or an empty string if none is recorded.
                            acknowledgePurchase(purchase, billingResult) { success ->
                                if (success) {
                                    // Refresh the cached token of the active subscription in the background
                                    GlobalScope.launch { cacheActivePurchaseToken() }
                                    // Records the purchase's first SKU, or null if it has none;
                                    // the token field is refreshed only by the background query.
                                    currentlyActivePurchaseProductId = purchase.skus.firstOrNull()
                                    listener.onPurchaseCompleted(purchase.purchaseToken)
                                } else {
                                    listener.onPurchaseFailed(
                                        InAppPurchaseUpdatesListener.FailType.AlreadyOwned,
                                        currentlyActivePurchaseProductId ?: "",
                                    )
                                }
                            }
                        } else {
                            logger.debug { "Purchase acknowledged: " }
                            // Already-acknowledged purchases skip acknowledgement and update both
                            // cached fields directly.
                            currentlyActivePurchaseToken = purchase.purchaseToken
                            currentlyActivePurchaseProductId = purchase.skus.firstOrNull()
                            listener.onPurchaseCompleted(purchase.purchaseToken)
                        }
                    }
                }
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            logger.debug { "Billing cancelled" }
            // On every failure path, the product id passed is the last one this manager recorded,
            // not the id given to offerSubscription.
            iapUpdatesListener?.onPurchaseFailed(
                InAppPurchaseUpdatesListener.FailType.UserCancelled,
                currentlyActivePurchaseProductId ?: "",
            )
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            logger.debug { "Billing cancelled" }
            iapUpdatesListener?.onPurchaseFailed(
                InAppPurchaseUpdatesListener.FailType.AlreadyOwned,
                currentlyActivePurchaseProductId ?: "",
            )
        } else {
            // Any other response code maps to GenericError.
            iapUpdatesListener?.onPurchaseFailed(
                InAppPurchaseUpdatesListener.FailType.GenericError,
                currentlyActivePurchaseProductId ?: "",
            )
        }
    }

    /**
     * Assigned by createAndInit before any other use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var billingClient: BillingClient

    /**
     * Set by offerSubscription and kept afterwards, so each later billing update goes to the most
     * recently set listener.
     */
    private var iapUpdatesListener: InAppPurchaseUpdatesListener? = null

    var currentlyActivePurchaseToken: String? = null
    var currentlyActivePurchaseProductId: String? = null

    /**
     * Updates the cached fields only when an active subscription is found; otherwise the earlier
     * values stay.
     */
    suspend fun cacheActivePurchaseToken() {
        queryPurchasedSubscription()?.let { cachedPurchase ->
            currentlyActivePurchaseToken = cachedPurchase.purchaseToken
            currentlyActivePurchaseProductId = cachedPurchase.skus.firstOrNull()
        }
    }

    /**
     * Suspends until the connection callback fires. It resumes true when setup finishes, whatever
     * the response code, and false on disconnect. The isActive checks turn a second callback into
     * a no-op, because a continuation can be resumed only once.
     */
    private suspend fun initBillingClient(): Boolean =
        suspendCancellableCoroutine<Boolean> { continuation ->
            billingClient.startConnection(object : com.android.billingclient.api.BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    logger.debug { "Billing setup finished" }
                    if (continuation.isActive) {
                        continuation.resume(true)
                    }
                }

                override fun onBillingServiceDisconnected() {
                    logger.debug { "Billing setup disconnected" }
                    if (continuation.isActive) {
                        continuation.resume(false)
                    }
                }
            })
        }

    interface InAppPurchaseUpdatesListener {
        fun onPurchaseCompleted(purchaseToken: String)
        fun onPurchaseFailed(failType: FailType, productId: String)

        enum class FailType { UserCancelled, AlreadyOwned, GenericError }
    }

    /**
     * Returns once the flow is launched, and the outcome arrives later through the update
     * listener. If the product has no details, it returns without launching and without calling
     * the listener.
     */
    suspend fun offerSubscription(
        activity: Activity,
        productId: String,
        listener: InAppPurchaseUpdatesListener,
    ) {
        iapUpdatesListener = listener

        val skuDetails = querySkuDetails(productId)
        if (skuDetails == null) {
            logger.debug { "No product details for skuId $productId" }
            return
        }

        if (!billingClient.isReady) {
            initBillingClient()
        }

        val flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()

        billingClient.launchBillingFlow(activity, flowParams)

        logger.debug { "Offered subscription to ${skuDetails.sku}" }
    }

    /**
     * @return [Purchase] if active subscription found else null
     * */
    suspend fun queryPurchasedSubscription(): Purchase? {
        // Only the first returned subscription is examined; a pending or non-auto-renewing one
        // yields null.
        val subsPurchase = querySubscription()

        return if (subsPurchase != null &&
            subsPurchase.purchaseState != Purchase.PurchaseState.PENDING &&
            subsPurchase.isAutoRenewing) {
            subsPurchase
        } else null
    }

    /**
     * Asks for subscription-type details of this single id. It returns the first match, or null
     * when the list is null or empty.
     */
    private suspend fun querySkuDetails(productId: String): SkuDetails? {
        if (!billingClient.isReady) {
            initBillingClient()
        }

        val skuList = listOf(productId)

        val params = SkuDetailsParams.newBuilder()
            .setSkusList(skuList)
            .setType(BillingClient.SkuType.SUBS)

        val skuDetailsResult = billingClient.querySkuDetails(params.build())
        return skuDetailsResult.skuDetailsList?.firstOrNull()
    }

    private fun acknowledgePurchase(
        purchase: Purchase,
        billingResult: BillingResult,
        listener: (success: Boolean) -> Unit,
    ) {
        val params = com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        val ackPurchaseResult =
            com.android.billingclient.api.AcknowledgePurchaseResponseListener { ackBillingResult ->
                logger.debug { "Purchase acknowledge ready" }
                // Response codes other than OK and ITEM_ALREADY_OWNED never invoke the callback,
                // so the update listener then reports neither completion nor failure.
                if (ackBillingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    listener.invoke(true)
                } else if (ackBillingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    listener.invoke(false)
                }
            }

        logger.debug { "Acknowledging purchase" }
        billingClient.acknowledgePurchase(params, ackPurchaseResult)
    }

    private suspend fun querySubscription(): Purchase? {
        if (!billingClient.isReady) {
            initBillingClient()
        }

        // The billing KTX extension suspends until the query returns; only the first subscription
        // found is used.
        val purchasesResult = billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS)
        return purchasesResult.purchasesList.firstOrNull()
    }
}
