/*
 * Binding data for the restore-failure screen: details text and a Retry/Skip callback.
 */
package fi.hs.android.inapppurchase.ui

data class RestoreFailUi(
    val moreDetails: CharSequence,
    val actionCallback: (Action) -> Unit
) {
    enum class Action {
        Retry,
        Skip
    }
}
