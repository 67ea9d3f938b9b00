/*
 * Builds User-Agent strings that tag requests and WebViews with the app name and version.
 */
package fi.hs.android.common.network

import android.content.Context
import android.os.Build
import android.webkit.WebView
import com.fenravo.android.extensions.getAppVersionCode
import com.fenravo.android.extensions.getAppVersionName
import fi.hs.android.common.R

private fun Context.addSuffix(value: String?) = "$value ${getUserAgentSuffix()}"

/**
 * Prefers the JVM http.agent property with the app suffix appended. If that property is unset, it
 * builds a string from the suffix plus the device manufacturer, model and Android release.
 */
fun Context.getDefaultUserAgent(): String {
    return System.getProperty("http.agent")?.let {
        addSuffix(it)
    } ?: "${
        getUserAgentSuffix()
    } (${
        Build.MANUFACTURER
    } ${
        Build.MODEL
    }; Android ${
        Build.VERSION.RELEASE
    })"
}

/**
 * Returns the WebView's agent unchanged when it already contains the app name, which keeps the
 * suffix from being appended twice.
 */
fun WebView.getUserAgent(): String {
    val originalUserAgent = settings.userAgentString
    return originalUserAgent
        .takeIf { it.contains(context.getString(R.string.web_view_agent_app_name)) }
        ?: context.addSuffix(originalUserAgent)
}

private fun Context.getUserAgentSuffix(): String {
    val appName = getString(R.string.web_view_agent_app_name)
    val appVersionName = getAppVersionName()
    val appVersionCode = getAppVersionCode()
    // For version name 5.2.0 and version code 520, this yields snap-app, then the app name, then
    // /5.2.0[520].
    return "snap-app $appName/$appVersionName[$appVersionCode]"
}
