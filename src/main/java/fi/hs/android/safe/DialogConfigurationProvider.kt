/*
 * Builds the native dialog configurations and the click and paywall-event handlers used around
 * login and subscription. Four dialog configurations are created once in init, and their buttons
 * reach SafeLoginManager.openLogin with different SafeViewType values. Small nested callable
 * classes turn a view click into a Boolean or an Action for a caller-supplied callback.
 * IssuesPaywallEventHandler decodes JSON paywall events with the shared Moshi instance, performs
 * side effects such as opening a login view or an external app, and then reports one Action.
 * Handlers that need moshi or safeLoginManager receive this provider as a constructor argument.
 */
package fi.hs.android.safe

import mu.KLogger
import mu.KotlinLogging
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import com.squareup.moshi.Moshi
import fi.hs.android.common.api.auth.SafeDialogs.Action
import fi.hs.android.common.api.auth.SafeLoginManager
import fi.hs.android.common.api.auth.SafeUrlProvider
import fi.hs.android.common.api.auth.SafeViewType
import fi.hs.android.common.api.network.FinalUrl
import fi.hs.android.common.api.providers.DialogButton
import fi.hs.android.common.api.providers.NativeDialogConfiguration
import fi.hs.android.common.network.PaywallEvent
import java.lang.reflect.Type

private val logger: KLogger = KotlinLogging.logger {}

class DialogConfigurationProvider(
    val moshi: Moshi,
    val safeLoginManager: SafeLoginManager,
    val safeUrlProvider: SafeUrlProvider,
) {

    /**
     * Confirm reports true, while the cancel and dismiss handlers below both report false, so the
     * callback cannot tell a cancel from a dismiss.
     */
    class ChangeWeeklyBookConfirmClick(private val callback: (Boolean) -> Unit) : (View) -> Unit {
        override fun invoke(view: View) {
            callback(true)
        }
    }

    class ChangeWeeklyBookCancelClick(private val callback: (Boolean) -> Unit) : (View) -> Unit {
        override fun invoke(view: View) {
            callback(false)
        }
    }

    class ChangeWeeklyBookDismissClick(private val callback: (Boolean) -> Unit) : (View) -> Unit {
        override fun invoke(view: View) {
            callback(false)
        }
    }

    /**
     * ORDER is reported before the subscribe login view is opened, so the callback has already run
     * even if openLogin throws.
     */
    class DigiRightsOrderClick(private val callback: (Action) -> Unit, private val provider: DialogConfigurationProvider) : (View) -> Unit {
        override fun invoke(view: View) {
            callback(Action.ORDER)
            provider.safeLoginManager.openLogin(view.context, SafeViewType.Subscribe)
        }
    }

    /**
     * Unlike its siblings, this handler takes no View and opens nothing itself; it only reports
     * LOGIN.
     */
    class DigiRightsLoginClick(private val callback: (Action) -> Unit) : () -> Unit {
        override fun invoke() {
            callback(Action.LOGIN)
        }
    }

    class DigiRightsDismissClick(private val callback: (Action) -> Unit) : (View) -> Unit {
        override fun invoke(view: View) {
            callback(Action.DISMISS)
        }
    }

    /**
     * Produces the text "loading paywall: " followed by the url's string form.
     */
    object IssuesPaywallLoading : (FinalUrl) -> String {
        override fun invoke(url: FinalUrl) = "loading paywall: $url"
    }

    class IssuesPaywallEventHandler(
        private val provider: DialogConfigurationProvider,
        private val callback: (Action) -> Unit,
        private val iapCallback: (String) -> Unit,
    ) : (WebView, String) -> Boolean {

        /**
         * The event string is JSON decoded into a PaywallEvent, and its action field picks the
         * branch. A null decode result, an unknown action and a known action without parameters
         * all produce null, which the elvis at the end turns into DISMISS. For example,
         * {"action":"safe:login"} with no parameters is reported as DISMISS, not LOGIN. Moshi
         * throws on malformed JSON, and in that case the callback is not reached.
         */
        override fun invoke(webView: WebView, event: String): Boolean {
            val type: Type = PaywallEvent::class.java
            val action = provider.moshi
                .adapter<PaywallEvent>(type)
                .fromJson(event)
                ?.let { paywallEvent ->
                    when (paywallEvent.action) {
                        /*
                         * Fired when the user closes the paywall
                         */
                        "safe:close" -> Action.DISMISS

                        /*
                         * Fired when the user requests to login.
                         *
                         * The event *might* contain the link which will be opened.
                         */
                        "safe:login" -> paywallEvent.parameters?.let { payload ->
                            payload.link?.let { link -> provider.safeLoginManager.openLogin(webView.context, SafeViewType.DirectUrl(link)) }
                            // LOGIN is reported whether or not the payload had a link to open.
                            Action.LOGIN
                        }

                        /*
                         * Fired when the user requests to subscribe, eg. a subscribe link is clicked
                         *
                         * The event *might* contain an URL to be opened and that determine the way it's opened.
                         */
                        "safe:order" -> paywallEvent.parameters?.let { payload ->
                            when (payload.inApp) {
                                // With inApp true, the link opens inside the app through the login
                                // manager as a direct-url view, and nothing happens if the link is
                                // missing.
                                true -> payload.link?.let { link -> provider.safeLoginManager.openLogin(webView.context, SafeViewType.DirectUrl(link)) }
                                false -> payload.link
                                    ?.let { link ->
                                        val uri = Uri.parse(link)
                                        // FLAG_ACTIVITY_NEW_TASK is added because the WebView's
                                        // context need not be an Activity, and starting an
                                        // activity from a non-Activity context requires a new
                                        // task.
                                        Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    }
                                    ?.let { intent -> webView.context.startActivity(intent) }
                                // With inApp absent, nothing is opened, but ORDER is still
                                // reported.
                                null -> Unit
                            }

                            Action.ORDER
                        }

                        /*
                         * If IAP is enabled, this event will be fired when the user requests to subscribe
                         *
                         * The event *might* contain an IAP product ID to be subscribed from.
                         */
                        "safe:iap-order" -> paywallEvent.parameters?.let { payload ->
                            payload.product?.let(iapCallback)
                            // A product id, if present, goes to iapCallback before ORDER_IAP
                            // reaches the action callback; without one, only the action is
                            // reported.
                            Action.ORDER_IAP
                        }

                        else -> null
                    }
                }
                ?: Action.DISMISS

            // Each handled event leads to exactly one callback call, with DISMISS as the fallback.
            callback(action)
            // Returns true for every event that decodes without throwing, including unknown
            // actions.
            return true
        }
    }

    /**
     * This field and the three below are vals without initializers, so the init block must assign
     * each of them exactly once.
     */
    val loginRequiredDialogConfiguration: NativeDialogConfiguration

    val loginRequiredForLibraryDialogConfiguration: NativeDialogConfiguration

    val libraryRightsDialog: NativeDialogConfiguration

    val errorDialogConfiguration: NativeDialogConfiguration

    /**
     * Each provider instance builds all four configurations once, and its button lambdas capture
     * safeLoginManager from the constructor.
     */
    init {
        // Invoked before the login view is opened from a login button
        val loginButtonCallback: () -> Unit = { }

        // Title only, with a null description. The first button opens the Registration view, and
        // the second runs loginButtonCallback and then opens DirectLogin.
        loginRequiredDialogConfiguration = NativeDialogConfiguration(
            R.string.safe_dialog_login_required_dialog_title,
            null,
            listOf(
                DialogButton(
                    R.string.safe_dialog_login_required_dialog_create_account,
                    false,
                    onClick = { safeLoginManager.openLogin(it.context, SafeViewType.Registration) },
                ),
                DialogButton(
                    R.string.safe_dialog_login_required_dialog_login,
                    true,
                    onClick = {
                        loginButtonCallback()
                        safeLoginManager.openLogin(it.context, SafeViewType.DirectLogin)
                    },
                )
            ),
            onDismiss = { },
        )

        // Same two buttons as the dialog above, with a description line for the library case
        // added.
        loginRequiredForLibraryDialogConfiguration = NativeDialogConfiguration(
            R.string.safe_dialog_login_required_dialog_title,
            R.string.safe_dialog_login_required_for_library_dialog_description,
            listOf(
                DialogButton(
                    R.string.safe_dialog_login_required_dialog_create_account,
                    false,
                    onClick = { safeLoginManager.openLogin(it.context, SafeViewType.Registration) },
                ),
                DialogButton(
                    R.string.safe_dialog_login_required_dialog_login,
                    true,
                    onClick = {
                        loginButtonCallback()
                        safeLoginManager.openLogin(it.context, SafeViewType.DirectLogin)
                    },
                )
            ),
            onDismiss = { },
        )

        // A single button whose onClick and onDismiss do nothing, so closing is left to whatever
        // shows the dialog.
        libraryRightsDialog = NativeDialogConfiguration(
            R.string.safe_dialog_library_rights_dialog_title,
            R.string.safe_dialog_library_rights_dialog_description,
            listOf(
                DialogButton(
                    R.string.safe_dialog_library_rights_dialog_ok,
                    true,
                    onClick = { },
                ),
            ),
            onDismiss = { },
        )

        // Same single-button shape as the library rights dialog, using the error strings.
        errorDialogConfiguration = NativeDialogConfiguration(
            R.string.safe_dialog_error_dialog_title,
            R.string.safe_dialog_error_dialog_description,
            listOf(
                DialogButton(
                    R.string.safe_dialog_error_dialog_ok,
                    true,
                    onClick = { },
                )
            ),
            onDismiss = { },
        )
    }

}
