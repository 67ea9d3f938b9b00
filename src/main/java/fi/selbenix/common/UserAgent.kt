package fi.selbenix.common

import android.content.Context
import android.os.Build

/**
 * The User-Agent sent with the libraries' requests: app package and version, then the device.
 */
object UserAgent {
    fun getUserAgent(context: Context): String {
        val versionName = tryCatch { context.packageManager.getPackageInfo(context.packageName, 0).versionName }
        return "${context.packageName}/${versionName ?: "unknown"} (Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL})"
    }
}
