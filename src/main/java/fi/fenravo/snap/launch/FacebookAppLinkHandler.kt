/*
 * Passes a deferred app link callback result to a waiting coroutine as the link's target URI.
 */
package fi.fenravo.snap.launch

import android.net.Uri
import com.facebook.applinks.AppLinkData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

class FacebookAppLinkHandler(
    private val cont: Continuation<Uri?>
) : AppLinkData.CompletionHandler {

    override fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?) {
        logger.debug { "Facebook app link data: $appLinkData" }

        // Null link data resumes the waiter with null.
        cont.resume(appLinkData?.targetUri)
    }
}
