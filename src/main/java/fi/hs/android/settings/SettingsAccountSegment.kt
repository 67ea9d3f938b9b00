/*
 * Builds the account rows of the settings list from remote config and login state, then adds at
 * most one purchase-related row. The observable merges the orders flag with the login and
 * subscription flags into an AccountViewState. For each state, update adds a log-out or log-in row
 * and saves the subscription flags and the transaction in fields. The first successful attach
 * reads those fields to add an order link or a restore-purchase row, so update must have run
 * before that attach.
 */
package fi.hs.android.settings

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import com.fenravo.android.FenravoApplication
import com.fenravo.android.extensions.getActivity
import com.fenravo.android.extensions.isFinishingOrDestroyed
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.auth.SafeLoginManager
import fi.hs.android.common.api.auth.SafeManager
import fi.hs.android.common.api.auth.SafeViewType
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.ui.dialog.alertDialogBuilder
import fi.hs.android.common.ui.dialog.snapDismiss
import fi.hs.android.common.ui.dialog.snapShow
import fi.hs.android.inapppurchase.ui.InAppPurchaseUtils.startInAppPurchaseProcess
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.android.observableField

internal class SettingsAccountSegment(
    remoteConfigComponent: Observable<RemoteConfig>,
    private val componentProvider: ComponentProvider,
    private val safeLoginManager: SafeLoginManager,
    private val safe: Safe,
    private val safeManager: SafeManager,
    private val analytics: Analytics,
) : Segment<SettingsAccountSegment.AccountViewState>() {
    data class AccountViewState(
        val loggedIn: Boolean,
        val showSubscribeLink: Boolean,
        val subscribed: Boolean,
    )

    /**
     * The subscribe link needs orders enabled and neither subscription held, e.g. ordersEnabled
     * true, premium false, mini true gives showSubscribeLink false and subscribed true.
     */
    override val observable: Observable<AccountViewState> = remoteConfigComponent.map { it.ordersEnabled }
        .join(
            safe.isLoggedInObservable,
            safe.isPremiumSubscriberObservable,
            safe.isMiniSubscriberObservable,
        ) { isOrderEnabled, isLoggedIn, isPremiumSubscriber, isHsMiniSubscriber ->
            AccountViewState(
                loggedIn = isLoggedIn,
                showSubscribeLink = isOrderEnabled && !isPremiumSubscriber && !isHsMiniSubscriber,
                subscribed = isPremiumSubscriber || isHsMiniSubscriber
            )
        }

    private val remoteConfig: Observable<RemoteConfig> = remoteConfigComponent
    /**
     * Set only once every early-return check in onAttachedToRecyclerView has passed, so the
     * purchase rows are added at most once per segment instance.
     */
    private var alreadyUpdated = false

    override val update: (SegmentTransaction, AccountViewState) -> Unit = { tx, (loggedIn, showSubscribeLink, subscribed) ->
        if (loggedIn) {
            // A null profile yields a null user name rather than failing.
            val userNameObservable = safe.userProfileObservable.map { it?.userName }
            tx.add(
                delegate = logOutDelegate,
                data = LogOutData(userNameObservable.observableField()) {
                    // Logout runs only from the positive button; the negative button just
                    // dismisses the dialog.
                    it.context.alertDialogBuilder {
                        setTitle(R.string.generic_log_out_label)
                        setMessage(R.string.generic_log_out_confirmation_description)
                        setPositiveButton(R.string.generic_yes_label) { _, _ -> safeManager.logout() }
                            .setNegativeButton(R.string.generic_no_label) { dialog, _ ->
                                dialog.snapDismiss()
                            }
                    }.snapShow()
                }
            )
        } else {
            // The log-in row shows no value text, since its value observable is fixed at null.
            tx.addSetting(R.string.generic_log_in_label, value = ImmutableObservable(null), onClick = {
                safeLoginManager.openLogin(it.context, SafeViewType.DirectLogin)
            })
        }
        showSubscriptionLink = showSubscribeLink
        hasSubscription = subscribed
        currentSegmentTransaction = tx
    }

    private var showSubscriptionLink: Boolean? = null
    private var hasSubscription: Boolean? = null
    private var currentSegmentTransaction: SegmentTransaction? = null

    @SuppressLint("NotifyDataSetChanged")
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val activity = getActivity()

        // A missing activity, a premium subscriber or an earlier successful attach ends the method
        // here, leaving alreadyUpdated unchanged.
        if (activity == null || safe.isPremiumSubscriber || alreadyUpdated) return
        alreadyUpdated = true
        val inAppPurchaseManager = (activity.application as FenravoApplication).inAppPurchaseManager
        // A null purchase manager also gives a null token, so the order-link branch is the one
        // that can run.
        val activePurchaseToken = inAppPurchaseManager?.currentlyActivePurchaseToken
        // With no active token and the link allowed, an order link is added; with a token and no
        // subscription, a restore row is added instead.
        if (activePurchaseToken == null && showSubscriptionLink == true) {
            currentSegmentTransaction?.addLink(
                R.string.settings_order_label,
                onClick = {
                    it.context.getActivity()?.let { unwrappedActivity ->
                        val productId = remoteConfig.value.iapProductIdDigiMonthly.productId
                        startInAppPurchaseProcess(unwrappedActivity, productId, componentProvider, analytics)
                        analytics.sendEvent("ui_action", "click", "Tilaa HS")
                    }
                }
            )
        } else if (activePurchaseToken != null && hasSubscription == false && activity.isFinishingOrDestroyed().not()) {
            // The restore activity is started with SETTINGS_RESTORE_IAP_REQUEST_CODE, so
            // SettingsActivity can close itself when it returns RESULT_OK.
            currentSegmentTransaction?.addSetting(
                R.string.settings_in_app_purchase_restore_label,
                value = ImmutableObservable(null),
                onClick = {
                    it.context.getActivity()?.let { unwrappedActivity ->
                        unwrappedActivity.startActivityForResult(componentProvider.createInAppPurchaseRestoreActivity(
                            unwrappedActivity,
                            activePurchaseToken,
                        ), SETTINGS_RESTORE_IAP_REQUEST_CODE)
                    }
                }
            )
        }
        // Rows were added outside the update path, so the whole adapter is told to refresh.
        adapter?.notifyDataSetChanged()
    }
}
