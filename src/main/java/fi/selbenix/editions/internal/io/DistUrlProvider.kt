/*
 * Builds distribution URLs from a fixed base plus a server name. configure must be called first,
 * or reading either URL throws IllegalStateException.
 */
package fi.selbenix.editions.internal.io

import android.net.Uri
import java.net.URL

internal object DistUrlProvider {

    private const val baseUrl = "https://appdata.vendor.example/dist/"
    private var baseUrlWithProduct: String? = null

    fun configure(serverName: String) {
        // Concatenated with no separator, so server "news" gives "…/dist/news", and paths become
        // "…/dist/news/v4/download_info.json".
        baseUrlWithProduct = "$baseUrl$serverName"
    }

    val authorizationUrl: URL
        get() = urlFromBaseUrl("v4/issues_authorization.json")

    val downloadInfoUrl: URL
        get() = urlFromBaseUrl("v4/download_info.json")

    private fun urlFromBaseUrl(path: String): URL {
        val urlWithProduct = baseUrlWithProduct ?: throw IllegalStateException("not configured")
        val uri = Uri.parse(urlWithProduct)
            .buildUpon()
            .appendEncodedPath(path)
            .build()
        return URL(uri.toString())
    }
}
