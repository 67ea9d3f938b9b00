/*
 * Binding data for the restore-success screen: details text and the close callback.
 */
package fi.hs.android.inapppurchase.ui

data class RestoreSuccessUi(
    val moreDetails: CharSequence,
    val skipAction: () -> Unit
)
