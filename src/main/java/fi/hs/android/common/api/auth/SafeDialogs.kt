/*
 * Contract for showing auth and paywall dialogs, where choices come back through callbacks rather
 * than return values.
 */
package fi.hs.android.common.api.auth

interface SafeDialogs {
    /**
     * The value passed to the paywall and digi-required callbacks to report what the user chose.
     */
    enum class Action {
        DISMISS,
        ORDER,
        ORDER_IAP,
        LOGIN
    }

    fun showIssuesPaywallDialog(
        paywallType: String,
        productTag: String?,
        callback: (Action) -> Unit
    )

    fun showChangeWeeklyBookDialog(callback: (Boolean) -> Unit)

    fun showLibraryRightsRequiredDialog()

    fun showLoginRequiredDialog()

    fun showLoginRequiredForLibraryDialog()

    fun showErrorDialog()

    fun showDigiRequiredDialog(isDigi: Boolean, callback: (Action) -> Unit)
}
