/*
 * Sends the user's personal-interest choices to the server once they are logged in, and follows
 * each chosen tag through UserTagsService. Two observers start it: a login change, and the
 * personal-interests-done flag becoming true. With no saved tags, a login only runs a GET check
 * against the boa.personalIntro URL. With saved tags, a POST is sent and each tag is followed. A
 * successful response marks the flow done and clears the saved tags. A 403 response clears the
 * done flag.
 */
package fi.hs.android.personal.interest

import com.fenravo.android.runInUi

import fi.hs.android.common.api.UserTagsService
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.network.FinalUrl
import fi.hs.android.common.api.network.Network
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.common.api.network.async
import fi.hs.android.common.api.network.finalUrl
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.common.network.EMPTY_REQUEST

import java.net.HttpURLConnection
import mu.KotlinLogging

import okhttp3.CacheControl
import okhttp3.Request

private val logger = KotlinLogging.logger {}

class PersonalInterestsHelper(
    private val network: Network,
    private val safe: Safe,
    private val settings: Settings,
    private val urlUtils: UrlUtils,
    private val userTagsService: UserTagsService,
) {

    /**
     * On login, empty saved tags lead to the first-time GET check, and saved tags lead to
     * delivery; a logout does nothing. Both branches go through runInUi.
     */
    private val loginSubscription = safe.isLoggedInObservable.onChange { loggedIn ->
        if (loggedIn) when {
            settings.personalInterestsTags.isEmpty() -> runInUi {
                urlUtils.getUrlOpt { boa.personalIntro }
                    ?.let { url -> sendPersonalInterestsRequest(url, true) }
            }
            else -> runInUi { deliverTags() }
        }
    }

    /**
     * Delivers tags chosen after login: it acts only when the done flag turns true while the user
     * is logged in and has saved tags.
     */
    private val personalInterestsDoneSubscription = settings.isPersonalInterestsDoneObservable.onChange { personalInterestsDone ->
        if (personalInterestsDone && safe.isLoggedIn && settings.personalInterestsTags.isNotEmpty()) runInUi {
            deliverTags()
        }
    }

    /**
     * Only HTTP 403 clears the done flag; other error codes and requests that failed without a
     * response (null) are only logged.
     */
    private fun onFailure(code: Int?) {
        logger.debug { "Personal interests request failed" }
        if (code == HttpURLConnection.HTTP_FORBIDDEN) {
            settings.isPersonalInterestsDone = false
        }
    }

    /**
     * With firstTime true, the first let gets null from takeUnless and calls get(), and the second
     * let keeps the builder; with firstTime false, the builder passes the first let and the second
     * one calls post.
     */
    private fun sendPersonalInterestsRequest(url: FinalUrl, firstTime: Boolean) {
        logger.debug { "Personal interests request, first time = $firstTime" }

        // The first-time check is a GET, delivering the interests is a POST with an empty body
        val get = Request.Builder()
            .apply { finalUrl(url) }
            .cacheControl(CacheControl.FORCE_NETWORK)
            .let { builder -> builder.takeUnless { firstTime } ?: builder.get() }
            .let { builder -> builder.takeIf { firstTime } ?: builder.post(EMPTY_REQUEST) }
            .build()

        get.async(network) { result ->
            when (result) {
                is Network.Result.Response.Success -> {
                    logger.debug { "Personal interests request succeeded" }
                    // Clearing the tags means a later login takes the empty-tags path and sends
                    // only the GET check, not another POST.
                    settings.apply {
                        isPersonalInterestsDone = true
                        personalInterestsTags = emptySet()
                    }
                }
                is Network.Result.Response.Failure -> onFailure(result.response.code)
                is Network.Result.FailedRequest -> onFailure(null)
            }
        }
    }

    private fun deliverTags() {
        // Returns without sending anything when no personalIntro URL is available.
        val url = urlUtils.getUrlOpt { boa.personalIntro } ?: return
        val tags = settings.personalInterestsTags.takeIf { it.isNotEmpty() }
        if (tags != null) {
            sendPersonalInterestsRequest(url, false)
            // Tags are followed locally right after the POST is queued, without waiting for its
            // result, so they are followed even when the request fails.
            tags.forEach { tag ->
                logger.debug { "Follow tag: $tag" }
                userTagsService.set(tag, true, null)
            }
        }
    }
}
