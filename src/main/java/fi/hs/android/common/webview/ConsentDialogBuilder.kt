/*
 * Configures an AlertDialog.Builder as a consent prompt: the given string resource becomes the
 * message, and the accept and decline buttons pass a Context to the onAccept and onDecline
 * callbacks.
 */
package fi.hs.android.common.webview

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import fi.hs.android.common.R
import fi.hs.android.common.ui.dialog.setNegativeButtonSnap
import fi.hs.android.common.ui.dialog.setPositiveButtonSnap

internal class ConsentDialogBuilder(@StringRes private val message: Int,
                                    private val onAccept: (context: Context) -> Unit,
                                    private val onDecline: (context: Context) -> Unit) : (AlertDialog.Builder) -> Any? {
    override fun invoke(builder: AlertDialog.Builder): Any? =
        builder.run {
            // Back presses and outside taps cannot dismiss the dialog, so the user has to choose
            // one of the two buttons.
            setCancelable(false)
            setMessage(message)
            setPositiveButtonSnap(R.string.web_view_permission_concent_accept) { context, _ ->
                onAccept(context)
            }.setNegativeButtonSnap(R.string.web_view_permission_concent_decline) { context, _ ->
                onDecline(context)
            }
        }
}
