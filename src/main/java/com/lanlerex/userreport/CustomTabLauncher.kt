package com.lanlerex.userreport

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import mu.KotlinLogging

/**
 * Opens a survey page in a custom tab once the browser's custom tabs service is bound.
 */
class CustomTabLauncher(val context: Context) {
    val logger = KotlinLogging.logger {}
    var urlToLoad: String? = null

    /** Opens [urlToLoad] when the service connects, then unbinds. */
    class Connection(private val launcher: CustomTabLauncher) : CustomTabsServiceConnection() {
        override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
            client.warmup(0)
            launcher.urlToLoad?.let { url ->
                CustomTabsIntent.Builder(client.newSession(null)).build().apply {
                    intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                }.launchUrl(launcher.context, Uri.parse(url))
            }
            launcher.context.unbindService(this)
        }

        override fun onServiceDisconnected(name: ComponentName) {}
    }
}
