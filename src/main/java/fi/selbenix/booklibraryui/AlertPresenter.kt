/*
 * Decides whether an alert described in the appconfig should be shown, and shows it as a list
 * dialog. It stores the last-shown time for each alert identifier in the named shared preferences.
 * presentAlert runs the checks, then calls showAlert. There, each button may open its URL, and
 * ALWAYS_QUIT ends the process. In all other cases, onComplete runs after the user answers, or
 * right away when the alert is skipped.
 */
package fi.selbenix.booklibraryui

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import fi.selbenix.common.CommonIntentLauncher
import fi.selbenix.common.Log
import fi.selbenix.common.appconfig.AlertDescription
import kotlin.system.exitProcess

object AlertPresenter {
    private fun showAlert(context: Context, alertDescription: AlertDescription, onComplete: (() -> Unit)?) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(alertDescription.title)
        // Button titles become the list items in the same order, so which indexes straight back
        // into buttons.
        builder.setItems(alertDescription.buttons.map { it.title }.toTypedArray()) { dialog: DialogInterface, which: Int ->
            alertDescription.buttons[which].actionUrl?.let {
                CommonIntentLauncher.openUrl(it.toString(), context)
            }
            // ALWAYS_QUIT exits after any button, even one that just opened a URL, so onComplete
            // never runs for that type.
            if (alertDescription.nagType == AlertDescription.NagType.ALWAYS_QUIT) {
                exitProcess(0)
            }
            onComplete?.invoke()
        }
        // Cancelling the dialog acts like picking a button that has no URL.
        builder.setOnCancelListener {
            if (alertDescription.nagType == AlertDescription.NagType.ALWAYS_QUIT) {
                exitProcess(0)
            }
            onComplete?.invoke()
        }
        builder.create().show()
    }

    fun presentAlert(
        context: Context,
        preferencesName: String,
        alertDescription: AlertDescription?,
        onComplete: (() -> Unit)? = null
    ) {
        val sharedPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
        if (alertDescription == null) {
            Log.debug { "No alert to present." }
            onComplete?.invoke()
            return
        }
        val versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        val maxVersion = alertDescription.maxVersion
        val key = "lastshown ${alertDescription.identifier}"
        // A stored 0 means the alert was never shown.
        val lastShown = sharedPreferences.getLong(key, 0L)
        val now = System.currentTimeMillis()

        // Alerts of type `ALWAYS` are shown at most once every 5 minutes (300000ms)
        val shouldShowAlwaysType = (alertDescription.nagType == AlertDescription.NagType.ALWAYS) && (now - lastShown > 300000)
        // ONCE alerts appear only if no timestamp has been saved yet.
        val shouldShowOnceType = (alertDescription.nagType == AlertDescription.NagType.ONCE) && (lastShown == 0L)
        val shouldQuit = alertDescription.nagType == AlertDescription.NagType.ALWAYS_QUIT
        // The version cap wins over every nag type, ALWAYS_QUIT included: with versionCode 12 and
        // maxVersion 10, the alert is skipped.
        if (maxVersion != null && versionCode > maxVersion) {
            onComplete?.invoke()
        } else if (shouldShowAlwaysType || shouldShowOnceType || shouldQuit) {
            showAlert(context, alertDescription, onComplete)
            // The timestamp is saved as soon as the dialog is shown, not when the user answers it.
            sharedPreferences.edit().putLong(key, now).apply()
        } else {
            onComplete?.invoke()
        }
    }
}
