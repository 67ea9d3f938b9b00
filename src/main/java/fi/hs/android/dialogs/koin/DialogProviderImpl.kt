/*
 * Implements DialogProvider by routing each request to builder functions for bottom, native,
 * web-view and single-choice dialogs. The remote config is read through a delegate at call time,
 * so the landing-page list reflects the current config rather than the one present at
 * construction. A native login configuration is built once per instance and reused by loginDialog.
 * The landing-page selector reads and writes the chosen page in Settings and reports each valid
 * choice to analytics.
 */
package fi.hs.android.dialogs.koin

import android.app.Dialog
import android.content.Context
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.auth.SafeLoginManager
import fi.hs.android.common.api.auth.SafeManager
import fi.hs.android.common.api.auth.SafeViewType
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.providers.DialogButton
import fi.hs.android.common.api.providers.DialogConfiguration
import fi.hs.android.common.api.providers.DialogProvider
import fi.hs.android.common.api.providers.NativeDialogConfiguration
import fi.hs.android.common.api.providers.WebViewDialogConfiguration
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.common.ui.dialog.alertDialogBuilder
import fi.hs.android.common.ui.dialog.snapShow
import fi.hs.android.dialogs.R
import fi.hs.android.dialogs.bindingDelegateFactory
import fi.hs.android.dialogs.buttonDelegateFactory
import fi.hs.android.dialogs.createBottomDialog
import fi.hs.android.dialogs.createNativeDialog
import fi.hs.android.dialogs.createSingleChoiceDialog
import fi.hs.android.dialogs.createWebViewDialog
import info.ljungqvist.yaol.Observable

internal class DialogProviderImpl(
    private val remoteConfigComponent: Observable<RemoteConfig>,
    private val safeLoginManager: SafeLoginManager,
    private val safeManager: SafeManager,
    private val settings: Settings,
    private val analytics: Analytics
) : DialogProvider {

    /**
     * Each access of config reads the current value of remoteConfigComponent.
     */
    private val config by remoteConfigComponent

    /**
     * Two buttons open the login flow with different SafeViewType values; the trailing empty
     * lambda is a no-op passed as the configuration's last argument.
     */
    private val loginDialogConfiguration =
        NativeDialogConfiguration(
            R.string.dialogs_login_dialog_title,
            R.string.dialogs_login_dialog_description,
            listOf(
                DialogButton(
                    R.string.dialogs_login_dialog_create_account,
                    false
                ) {
                    // Starts login with the context taken from the button callback's argument, not
                    // from a stored context.
                    safeLoginManager.openLogin(it.context, SafeViewType.Registration)
                },
                DialogButton(
                    R.string.dialogs_login_dialog_login_button,
                    true
                ) {
                    safeLoginManager.openLogin(it.context, SafeViewType.DirectLogin)
                }
            )
        ) { }

    override fun bottomDialog(
        context: Context,
        configuration: DialogConfiguration,
        callback: (Dialog) -> Unit
    ) {
        createBottomDialog(safeManager, context, configuration, callback)
    }

    override fun defaultDialog(
        context: Context,
        configuration: DialogConfiguration,
        callback: (Dialog) -> Unit
    ) {
        // A DialogConfiguration that is neither subtype matches no branch, so nothing is created
        // and this method never calls callback.
        when (configuration) {
            is NativeDialogConfiguration ->
                createNativeDialog(
                    context,
                    configuration,
                    bindingDelegateFactory(bindingDelegateFactory),
                    bindingDelegateFactory(buttonDelegateFactory),
                    callback
                )
            is WebViewDialogConfiguration ->
                createWebViewDialog(safeManager, context, configuration, callback)
        }
    }

    override fun landingPageSelectorDialog(context: Context): Dialog {
        // Page names and ids are taken from this one list, so list positions line up with the
        // dialog's choice indices.
        val navigationEntries = config.bottomMenu.pages
        // The preselected index is the saved id's position among the page ids: ids [a, b, c] with
        // b saved give 1, while an unknown or null id gives -1.
        return context.alertDialogBuilder(
            createSingleChoiceDialog(
                context.getString(R.string.dialogs_select_landing_page_label),
                navigationEntries.map { it.name },
                navigationEntries.map { it.id }.indexOf(settings.selectedLandingPage)
            ) { index ->
                navigationEntries.getOrNull(index)?.name?.let {
                    // Sent only when the index names a page; an out-of-range index skips the
                    // event.
                    analytics.sendEvent(
                        "settings",
                        "default_view",
                        it
                    )
                }
                // An out-of-range index sets the saved page to null instead of keeping the
                // previous choice.
                settings.selectedLandingPage = navigationEntries.getOrNull(index)?.id
            }
        ).apply { snapShow() }
    }

    /**
     * Shows the shared login configuration as a bottom dialog.
     */
    override fun loginDialog(context: Context, callback: (Dialog) -> Unit) {
        createBottomDialog(safeManager, context, loginDialogConfiguration, callback)
    }
}
