@file:JvmName("PaywallIndicatorDelegateKt")

package fi.hs.android.article.delegate

import mu.KotlinLogging

/**
 * Module-internal logger, used when the paywall data reloads its web view.
 */
internal val logger = KotlinLogging.logger {}
