// Stand-in for the unserved billing-ktx library: suspend forms of the served billing 4.0.0 calls.
// They answer whatever the served BillingClient answers.
package com.android.billingclient.api

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class SkuDetailsResult(val skuDetailsList: List<SkuDetails>?)

class PurchasesResult(val purchasesList: List<Purchase>)

suspend fun BillingClient.querySkuDetails(params: SkuDetailsParams): SkuDetailsResult =
    suspendCancellableCoroutine { continuation ->
        querySkuDetailsAsync(params) { _, skuDetailsList ->
            continuation.resume(SkuDetailsResult(skuDetailsList))
        }
    }

suspend fun BillingClient.queryPurchasesAsync(skuType: String): PurchasesResult =
    suspendCancellableCoroutine { continuation ->
        queryPurchasesAsync(skuType) { _, purchases ->
            continuation.resume(PurchasesResult(purchases))
        }
    }
