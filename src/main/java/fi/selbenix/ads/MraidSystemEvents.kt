package fi.selbenix.ads

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import fi.selbenix.common.Log

/**
 * Hands URLs, phone numbers and videos from ads to the system.
 */
internal object MraidSystemEvents {
    /** target is the ad's link target; every URL opens outside the app. */
    @JvmStatic
    fun openUrl(url: String, target: String?, context: Context?) {
        start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    @JvmStatic
    fun openPhoneDialer(url: String, context: Context?) {
        start(context, Intent(Intent.ACTION_DIAL, Uri.parse(url)))
    }

    @JvmStatic
    fun playVideo(url: String, context: Context?) {
        start(context, Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*"))
    }

    private fun start(context: Context?, intent: Intent) {
        if (context == null) {
            Log.warn("No context to open $intent")
            return
        }
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            Log.error(e)
        }
    }
}
