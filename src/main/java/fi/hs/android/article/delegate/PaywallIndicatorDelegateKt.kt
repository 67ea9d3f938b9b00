@file:JvmName("PaywallIndicatorDelegateKt")

package fi.hs.android.article.delegate

import mu.KotlinLogging

/**
 * File-level logger, used when the paywall data reloads its web view.
 */
private val logger = KotlinLogging.logger {}
