/*
 * Builds the appconfig endpoint URL from the app identifier, package version data and a device
 * type string resource. configure must run before appconfigUrl is first read, because that read
 * uses the lateinit fields and an unset one throws.
 */
package fi.selbenix.common.appconfig

import android.content.Context
import android.net.Uri
import fi.selbenix.common.R
import java.net.URL

/**
 * Provides URLs for fetching appconfig.
 */
object UrlProvider {
    private lateinit var appIdentifier: String
    private lateinit var clientVersion: String
    private lateinit var deviceType: String
    private lateinit var versionCode: String

    fun configure(context: Context, appId: String) {
        appIdentifier = appId

        val packageManager = context.packageManager
        val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
        // The integer version code is stored as text so it can go straight into a query parameter.
        versionCode = packageInfo.versionCode.toString()
        clientVersion = packageInfo.versionName
        deviceType = context.getString(R.string.richiecommon_device_type)
    }

    /**
     * A URL for fetching appconfig.
     */
    val appconfigUrl: URL by lazy {
        val uriBuilder = Uri.Builder()
        val uri = uriBuilder
            .scheme("https")
            .authority("appdata.provider.example")
            .appendPath("config")
            .appendPath("v1")
            .appendQueryParameter("bundle_identifier", appIdentifier)
            .appendQueryParameter("client_version", clientVersion)
            .appendQueryParameter("build_version", versionCode)
            .appendQueryParameter("device_type", deviceType)
            .build()

        URL(uri.toString())
    }
}
