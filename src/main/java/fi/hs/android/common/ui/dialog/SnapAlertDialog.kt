/*
 * Builds dialogs themed with Theme_Snap_AlertDialog and wraps showing, dismissing and button
 * clicks around one context check. The button helpers and snapShow all route through
 * runIfValidContext, so their work is skipped when the context is an Activity that is finishing or
 * destroyed. snapDismiss logs an IllegalArgumentException from dismiss instead of throwing it.
 */
package fi.hs.android.common.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.fenravo.android.extensions.isFinishingOrDestroyed
import com.fenravo.android.extensions.traverseViewTree
import fi.hs.android.common.R
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

fun Context.alertDialogBuilder(
    build: AlertDialog.Builder.() -> AlertDialog.Builder = { this }
): AlertDialog {
    // Runs build on the builder and creates the dialog without showing it; the default lambda
    // leaves the builder unchanged.
    return AlertDialog.Builder(this, R.style.Theme_Snap_AlertDialog).run(build).create()
}

/**
 * Runs [function] unless [context] is an Activity that is finishing or destroyed.
 */
fun runIfValidContext(context: Context, function: (actualContext: Context) -> Unit) {
    (context as? Activity)?.let {
        // A finishing Activity still makes let yield Unit, so the elvis fallback runs only for
        // non-Activity contexts.
        if (!it.isFinishingOrDestroyed()) function(context)
    } ?: function(context)
}

fun AlertDialog.Builder.setNegativeButtonSnap(
    @StringRes textId: Int,
    listener: (actualContext: Context, dialogInterface: DialogInterface) -> Unit
): AlertDialog.Builder = setNegativeButton(textId) { dialogInterface, _ ->
    runIfValidContext(context) { actualContext ->
        listener(actualContext, dialogInterface)
    }
}

fun AlertDialog.Builder.setPositiveButtonSnap(
    @StringRes textId: Int,
    listener: (actualContext: Context, dialogInterface: DialogInterface) -> Unit
): AlertDialog.Builder = setPositiveButton(textId) { dialogInterface, _ ->
    runIfValidContext(context) { actualContext ->
        listener(actualContext, dialogInterface)
    }
}

fun DialogInterface.snapDismiss(): Unit = try {
    dismiss()
} catch (e: IllegalArgumentException) {
    logger.warn { e }
}

fun AlertDialog.snapShow(
    viewTreeCallback:(view: View) -> Unit = {}
): Unit = runIfValidContext(context) {
    show()
    // Runs after show, so the callback walks the view tree of the shown dialog, if it has a
    // window.
    window?.decorView?.traverseViewTree(viewTreeCallback)
}
