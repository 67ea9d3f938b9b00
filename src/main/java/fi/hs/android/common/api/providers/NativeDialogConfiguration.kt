package fi.hs.android.common.api.providers

import android.view.View

/**
 * A [DialogConfiguration] that specifies the dialog contents as a header text,
 * an optional description text and a list of buttons.
 */
data class NativeDialogConfiguration(
    val headerTextRes: Int,
    val descriptionTextRes: Int?,
    val buttons: List<DialogButton>,
    val onDismiss: (View?) -> Unit,
) : DialogConfiguration() {

    /**
     * Resolved from headerTextRes through resReader.
     */
    val headerText by resReader(headerTextRes)
    /**
     * Uses the optional reader because descriptionTextRes may be null.
     */
    val descriptionText by optResReader(descriptionTextRes)
}
