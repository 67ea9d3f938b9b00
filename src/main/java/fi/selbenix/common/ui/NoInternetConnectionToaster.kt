/*
 * runIfInternet runs run when a connection is available, or when no context is given to check
 * with. Otherwise it shows a long toast with the given message and then calls runElse.
 */
package fi.selbenix.common.ui

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import fi.selbenix.common.R
import fi.selbenix.common.networking.NetworkStateProvider

fun runIfInternet(
    context: Context?,
    @StringRes fallBackMessageId: Int = R.string.ui_richie_no_internet_connection,
    run: () -> Unit,
    runElse: () -> Unit
) {
    if (context != null) {
        if (NetworkStateProvider.isInternetConnectionAvailable(context)) {
            run()
        } else {
            Toast.makeText(context, fallBackMessageId, Toast.LENGTH_LONG).show()
            runElse()
        }
    } else {
        run()
    }
}
