/*
 * Produces, when invoked, the failure message naming a request's URL.
 */
package fi.hs.android.common.network

import okhttp3.Request

internal class SyncRequestMessage(private val request: Request) : () -> String {
    override fun invoke() = "sync request failed ${request.url}"
}
