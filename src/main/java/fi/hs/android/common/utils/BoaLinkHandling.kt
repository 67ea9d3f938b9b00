/*
 * Returns an intent's data URI only for view actions, otherwise null.
 */
package fi.hs.android.common.utils

import android.content.Intent
import android.net.Uri

fun getActionViewData(intent: Intent) : Uri? {
    if (intent.action == Intent.ACTION_VIEW) {
        return intent.data
    }
    return null
}
