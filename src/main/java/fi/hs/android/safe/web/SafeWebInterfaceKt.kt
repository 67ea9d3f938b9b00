@file:JvmName("SafeWebInterfaceKt")

package fi.hs.android.safe.web

import mu.KLogger
import mu.KotlinLogging

/**
 * Top-level logger shared by this package, named after the SafeWebInterfaceKt facade.
 */
private val logger: KLogger = KotlinLogging.logger {}
