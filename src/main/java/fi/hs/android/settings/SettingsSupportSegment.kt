/*
 * Builds the support section of the settings list the first time the segment is attached to a
 * RecyclerView. The update callback only stores the transaction it gets. onAttachedToRecyclerView
 * later adds rows through that stored transaction: a header, a purchase-management link shown only
 * when an in-app purchase is active, and a customer service link. So update must run before
 * attachment, or nothing is added.
 */
package fi.hs.android.settings

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import com.fenravo.android.FenravoApplication
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

class SettingsSupportSegment(
    private val remoteConfigComponent: Observable<out RemoteConfig>,
) : Segment<SettingsSupportSegment.SupportViewState>() {
    /**
     * Stops the rows from being added again when the segment is reattached, which would duplicate
     * them.
     */
    private var alreadyUpdated = false

    class SupportViewState()

    override val observable = ImmutableObservable(SupportViewState())
    private var currentSegmentTransaction: SegmentTransaction? = null
    override val update = { segmentTransaction: SegmentTransaction, _: SupportViewState ->
        currentSegmentTransaction = segmentTransaction
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // Returns before setting the guard, so a later attach that has an activity can still add
        // the rows.
        val context = getActivity() ?: return
        if (alreadyUpdated) return
        alreadyUpdated = true

        currentSegmentTransaction?.add(headerDelegate,
            HeaderData(header = R.string.settings_header_support))

        val inAppPurchaseManager =
            (context.application as FenravoApplication).inAppPurchaseManager
        // A non-null token decides both whether the manage row appears and which customer service
        // description is used.
        val existingPurchaseToken = inAppPurchaseManager?.currentlyActivePurchaseToken

        existingPurchaseToken?.let {
            currentSegmentTransaction?.addLink(R.string.settings_manage_in_app_purchase, null) { _ ->
                val existingSubscriptionId =
                    (context.application as FenravoApplication).inAppPurchaseManager
                        ?.currentlyActivePurchaseProductId

                // The product id is read only when the row is clicked. Without an id, the generic
                // subscriptions link below is opened instead of the deep link.
                val link: String? = existingSubscriptionId?.let {
                    context.getString(
                        R.string.settings_in_app_purchase_google_play_subscriptions_link_deep,
                        existingSubscriptionId,
                        context.applicationContext.packageName
                    )
                }

                Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(link
                        ?: context.getString(R.string.settings_in_app_purchase_google_play_subscriptions_link))
                    context.startActivity(this)
                }
            }
        }

        currentSegmentTransaction?.addUrlLink(
            R.string.settings_customer_service_label,
            if (existingPurchaseToken == null)
                R.string.settings_customer_service_description
            else
                R.string.settings_customer_service_description_iap,
            { remoteConfigComponent.value.settingUrls.customService }
        )

        // The rows were added straight into the transaction, so the whole adapter is told to
        // redraw.
        adapter?.notifyDataSetChanged()
    }
}
