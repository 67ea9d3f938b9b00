/*
 * Crash listener that, when asked whether to await user confirmation, shows the activity's App
 * Center consent dialog and always answers yes.
 */
package fi.hs.android.front

import com.microsoft.appcenter.crashes.AbstractCrashesListener

import fi.hs.android.common.api.providers.DialogProvider

class AppCenterCrashesListener(private val activity: FrontActivity) : AbstractCrashesListener() {

    override fun shouldAwaitUserConfirmation(): Boolean {
        val dialogProvider: DialogProvider = activity.dialogProvider
        dialogProvider.defaultDialog(activity, appCenterConsentDialogConfiguration) { it.show() }
        // Returning true tells App Center to hold crash reports until the user answers that
        // dialog.
        return true
    }
}
