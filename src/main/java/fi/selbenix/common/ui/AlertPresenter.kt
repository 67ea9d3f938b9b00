/*
 * Shows a list of alerts as dialogs, one after another, and shows each one only when its version
 * limit and nag rule allow. presentAlerts takes the first alert and passes presentAlert a callback
 * that recurses on the rest of the list. The next alert therefore appears only after the previous
 * dialog is closed or skipped. The time each alert was last shown is kept in shared preferences
 * under a key built from its identifier.
 */
package fi.selbenix.common.ui

import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import fi.selbenix.common.CommonIntentLauncher
import fi.selbenix.common.appconfig.AlertDescription
import fi.selbenix.common.appconfig.AlertDescription.NagType
import kotlin.system.exitProcess

object AlertPresenter {
    private fun presentAlert(
        context: Context,
        preferences: SharedPreferences,
        alert: AlertDescription,
        onComplete: () -> Unit
    ) {
        val versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        val maxVersion = alert.maxVersion
        // The key for identifier "a" is "lastshown a"; an alert that has never been shown reads as
        // 0.
        val lastShownKey = "lastshown ${alert.identifier}"
        val lastShownTime = preferences.getLong(lastShownKey, 0)
        val currentTime = System.currentTimeMillis()

        // ALWAYS alerts repeat only after 300000 ms (five minutes). For example, one shown at t is
        // shown again only from t+300001.
        val shouldShowIfAlways = alert.nagType == NagType.ALWAYS &&
                currentTime - lastShownTime > 300000
        val shouldShowIfOnce = alert.nagType == NagType.ONCE &&
                lastShownTime == 0L
        val shouldShowIfQuits = alert.nagType == NagType.ALWAYS_QUIT
        // A modified time later than the last showing brings the alert back whatever its nag type.
        // A null modified time counts as 0 and never triggers this.
        val shouldShowIfModifiedAfterShowing = (alert.modified?.time ?: 0L) > lastShownTime

        // The version limit is checked before every show rule, so an alert past maxVersion is
        // skipped even when it is ALWAYS_QUIT.
        if (maxVersion != null && versionCode > maxVersion) {
            onComplete()
            return
        }

        val shouldShow = shouldShowIfAlways ||
                shouldShowIfOnce ||
                shouldShowIfQuits ||
                shouldShowIfModifiedAfterShowing

        if (!shouldShow) {
            onComplete()
            return
        }

        showAlert(context, alert, onComplete)

        // The timestamp is saved as the dialog appears, not when it is dismissed.
        preferences.edit().putLong(lastShownKey, currentTime).apply()
    }

    private fun showAlert(context: Context, alertDescription: AlertDescription, onComplete: () -> Unit) {
        AlertDialog.Builder(context).apply {
            setTitle(alertDescription.title)
            setItems(alertDescription.buttons.map { it.title }.toTypedArray()) { _, which ->
                alertDescription.buttons[which].actionUrl?.toString()?.let {
                    CommonIntentLauncher.openUrl(it, context)
                }
                // For ALWAYS_QUIT, the process ends here, so onComplete and any remaining alerts
                // never run.
                if (alertDescription.nagType == NagType.ALWAYS_QUIT) {
                    exitProcess(0)
                }
                onComplete()
            }
            setOnCancelListener {
                if (alertDescription.nagType == NagType.ALWAYS_QUIT) {
                    exitProcess(0)
                }
                onComplete()
            }
        }.create().show()
    }

    fun presentAlerts(context: Context, alerts: List<AlertDescription>, preferencesName: String? = null) {
        // An empty list ends the recursion.
        alerts.firstOrNull()?.let {
            val preferences = preferencesName?.let { context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE) }
                    ?: PreferenceManager.getDefaultSharedPreferences(context)
            presentAlert(
                context,
                preferences,
                it
            ) {
                presentAlerts(context, alerts.drop(1), preferencesName)
            }
        }
    }
}
