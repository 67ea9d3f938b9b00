@file:JvmName("SafeWebViewKt")

package fi.hs.android.safe.web

import fi.hs.android.common.api.auth.SafeManager
import fi.hs.android.common.api.network.FinalUrl
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

/**
 * Facebook read permissions: public profile and email.
 */
public val FACEBOOK_READ_PERMISSIONS: List<String> = listOf("public_profile", "email")

/**
 * Loads the page with the session token in its headers, once the token is at hand.
 */
internal fun SafeWebView.doPost(safeManager: SafeManager, url: FinalUrl) {
    safeManager.token(callback = DoPostHandler(this, url))
}
