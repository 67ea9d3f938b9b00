/*
 * Fills a passed-in dialog builder with the generic error title, the content-load error message
 * and one OK button, and is called as a function on the builder.
 */
package fi.hs.android.video

import androidx.appcompat.app.AlertDialog
import fi.hs.android.common.ui.dialog.snapDismiss

class OpenVideoErrorDialogBuilder : (AlertDialog.Builder) -> AlertDialog.Builder {

    override fun invoke(builder: AlertDialog.Builder): AlertDialog.Builder {
        // apply returns the same builder it was given, so callers can chain further setters such
        // as a dismiss listener before calling show.
        return builder.apply {
            setPositiveButton(R.string.generic_ok_label) { dialog, _ -> dialog.snapDismiss() }
            setTitle(R.string.generic_error_label)
            setMessage(R.string.generic_contentLoadError_description)
        }
    }
}
