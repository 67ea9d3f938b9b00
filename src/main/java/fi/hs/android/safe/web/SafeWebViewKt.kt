@file:JvmName("SafeWebViewKt")

package fi.hs.android.safe.web

import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

/**
 * Facebook read permissions: public profile and email.
 */
public val FACEBOOK_READ_PERMISSIONS: List<String> = listOf("public_profile", "email")
