/*
 * Turns a token callback into a DoPostAction for the same view and URL, which it runs through
 * runInUi.
 */
package fi.hs.android.safe.web

import com.fenravo.android.runInUi
import fi.hs.android.common.api.network.FinalUrl

internal class DoPostHandler(private val view: SafeWebView, private val url: FinalUrl) : (String?) -> Unit {
    override fun invoke(token: String?) {
        runInUi(DoPostAction(view, token, url))
    }
}
