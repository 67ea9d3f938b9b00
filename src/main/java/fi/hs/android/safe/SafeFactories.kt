/*
 * Assembles the sign-in pieces. A SafeManager gets a preference factory built from the context. A
 * SafeLoginManager starts SafeActivity for login and ordering. A SafeDialogs tracks the last
 * resumed activity through application lifecycle callbacks and draws every dialog over it. Dialog
 * buttons report back through the caller's callbacks, and some call the login manager or start an
 * in-app purchase on the same tracked activity.
 */
package fi.hs.android.safe

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import com.fenravo.android.registerActivityLifecycleCallbacks
import com.squareup.moshi.Moshi
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.auth.SafeDialogs
import fi.hs.android.common.api.auth.SafeDialogs.Action
import fi.hs.android.common.api.auth.SafeLoginManager
import fi.hs.android.common.api.auth.SafeManager
import fi.hs.android.common.api.auth.SafeUrlProvider
import fi.hs.android.common.api.auth.SafeViewType
import fi.hs.android.common.api.common.UserAgentInterceptor
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.providers.DialogButton
import fi.hs.android.common.api.providers.DialogConfiguration
import fi.hs.android.common.api.providers.DialogProvider
import fi.hs.android.common.api.providers.NativeDialogConfiguration
import fi.hs.android.common.api.providers.WebViewDialogConfiguration
import fi.hs.android.common.laneContentService.LaneContentService
import fi.hs.android.inapppurchase.ui.InAppPurchaseUtils
import fi.hs.android.remoteconfig.model.createObservablePreferenceFactory
import fi.hs.android.safe.web.SafeActivity
import java.lang.ref.WeakReference
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

/**
 * The sign-in state and the refresh token share one preferences file.
 */
internal fun Context.safePreferenceFactory() = createObservablePreferenceFactory("safe")

/**
 * Besides the context itself, the manager receives a preference factory made from that same
 * context.
 */
internal fun createSafeManager(
    analytics: Analytics,
    internalSafe: InternalSafe,
    moshi: Moshi,
    urlUtils: UrlUtils,
    userAgentInterceptor: UserAgentInterceptor,
    context: Context,
): SafeManager = SafeManagerImpl(
    internalSafe,
    context.safePreferenceFactory(),
    userAgentInterceptor,
    moshi,
    urlUtils,
    context,
    analytics,
)

/**
 * Sign-in and ordering open in the sign-in web view. Without a context the application's own
 * context starts it in a new task.
 */
@Suppress("UNUSED_PARAMETER")
fun safeLoginManager(
    context: Context,
    laneContentService: LaneContentService,
    safe: fi.hs.android.common.api.auth.Safe,
): SafeLoginManager {
    // Kept under its own name because the override parameters below are also called context and
    // would shadow it.
    val appContext = context
    return object : SafeLoginManager {

    override fun openLogin(context: Context?, type: SafeViewType) {
        // A null context from the caller falls back to the one captured when the factory ran.
        val starter = context ?: appContext
        val intent = SafeActivity.intent(starter, type)
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity.
        if (starter !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        starter.startActivity(intent)
    }

    override fun startLoginScreen(context: Context?) {
        openLogin(context, SafeViewType.DirectLogin)
    }

    override fun showOrderOptions(activity: Activity, requestCode: Int, type: SafeViewType) {
        // The result returns to this activity's onActivityResult under requestCode.
        activity.startActivityForResult(SafeActivity.intent(activity, type), requestCode)
    }
    }
}

/**
 * Dialogs are shown over the activity that was resumed last; while none is, nothing is shown.
 */
fun safeDialogs(
    analytics: Analytics,
    dialogProvider: DialogProvider,
    moshi: Moshi,
    safeLoginManager: SafeLoginManager,
    safeUrlProvider: SafeUrlProvider,
    application: Application,
    componentProvider: ComponentProvider,
): SafeDialogs = object : SafeDialogs {

    // The shared dialog configurations are built once for each SafeDialogs object.
    private val provider = DialogConfigurationProvider(moshi, safeLoginManager, safeUrlProvider)

    // Weak, so a paused or finished activity can be collected. It is null while no activity is
    // resumed.
    private var resumed: WeakReference<Activity>? = null

    init {
        // onPaused clears the reference only when it still points to the pausing activity, so a
        // pause from another activity leaves the tracked one in place.
        application.registerActivityLifecycleCallbacks(
            onResumed = { resumed = WeakReference(it) },
            onPaused = { if (resumed?.get() == it) resumed = null },
        )
    }

    private fun show(configuration: DialogConfiguration) {
        // Does nothing when no activity is resumed or the reference was cleared. Otherwise the
        // dialog provider builds the dialog and it is shown in the provider's callback.
        resumed?.get()?.let { dialogProvider.defaultDialog(it, configuration) { dialog -> dialog.show() } }
    }

    override fun showIssuesPaywallDialog(paywallType: String, productTag: String?, callback: (Action) -> Unit) {
        // The paywall URL is chosen from the paywall type and the optional product tag.
        val url = safeUrlProvider.getSafeUrl(SafeViewType.Paywall(paywallType, productTag))
        // The lambda builds the log message only when debug logging is on.
        logger.debug { DialogConfigurationProvider.IssuesPaywallLoading(url) }
        // The purchase starter reads the resumed activity when a product is chosen, not when the
        // dialog opened. If none is resumed at that moment, no purchase starts.
        val handler = DialogConfigurationProvider.IssuesPaywallEventHandler(provider, callback) { productId ->
            resumed?.get()?.let { activity ->
                InAppPurchaseUtils.startInAppPurchaseProcess(activity, productId, componentProvider, analytics)
            }
        }
        // A web view message goes to the handler only when both the view and the message are
        // non-null; otherwise the lambda returns false.
        show(WebViewDialogConfiguration(url) { webView: WebView?, message: String? ->
            webView != null && message != null && handler(webView, message)
        })
    }

    override fun showChangeWeeklyBookDialog(callback: (Boolean) -> Unit) {
        // Both buttons and the dismiss handler report to the same callback through their click
        // handlers. Dismissal reports only when a view is given.
        show(
            NativeDialogConfiguration(
                R.string.safe_dialog_change_weekly_book_title,
                R.string.safe_dialog_change_weekly_book_description,
                listOf(
                    DialogButton(
                        R.string.safe_dialog_change_weekly_book_cancel,
                        false,
                        DialogConfigurationProvider.ChangeWeeklyBookCancelClick(callback),
                    ),
                    DialogButton(
                        R.string.safe_dialog_change_weekly_book_confirm,
                        true,
                        DialogConfigurationProvider.ChangeWeeklyBookConfirmClick(callback),
                    ),
                ),
                onDismiss = { view -> view?.let(DialogConfigurationProvider.ChangeWeeklyBookDismissClick(callback)) },
            )
        )
    }

    // These four dialogs reuse configurations prebuilt by the provider.
    override fun showLibraryRightsRequiredDialog() = show(provider.libraryRightsDialog)

    override fun showLoginRequiredDialog() = show(provider.loginRequiredDialogConfiguration)

    override fun showLoginRequiredForLibraryDialog() = show(provider.loginRequiredForLibraryDialogConfiguration)

    override fun showErrorDialog() = show(provider.errorDialogConfiguration)

    // isDigi switches only the title. The description and both buttons are the same either way.
    override fun showDigiRequiredDialog(isDigi: Boolean, callback: (Action) -> Unit) {
        val loginClick = DialogConfigurationProvider.DigiRightsLoginClick(callback)
        show(
            NativeDialogConfiguration(
                if (isDigi) R.string.safe_dialog_digi_upgrade_title else R.string.safe_dialog_digi_required_title,
                R.string.safe_dialog_digi_required_description,
                listOf(
                    DialogButton(R.string.safe_dialog_digi_required_login, false) {
                        // The caller hears of the login click before the sign-in screen opens,
                        // started from the button view's context.
                        loginClick()
                        safeLoginManager.openLogin(it.context, SafeViewType.DirectLogin)
                    },
                    DialogButton(
                        R.string.safe_dialog_digi_required_order,
                        true,
                        DialogConfigurationProvider.DigiRightsOrderClick(callback, provider),
                    ),
                ),
                onDismiss = { view -> view?.let(DialogConfigurationProvider.DigiRightsDismissClick(callback)) },
            )
        )
    }
}
