/*
 * Click handler that flips the error-report sending flag by reading it and writing back its
 * negation, ignoring the clicked view.
 */
package fi.hs.android.settings

import android.view.View
import fi.hs.android.common.api.settings.Settings

internal class ToggleErrorReportsSending(private val settings: Settings) : (View) -> Unit {
    override fun invoke(view: View) {
        settings.isErrorReportsSendingEnabled = !settings.isErrorReportsSendingEnabled
    }
}
