@file:JvmName("WebViewClientWithProgressKt")

package fi.hs.android.common.ui

import mu.KotlinLogging

/**
 * Logger name comes from the file facade class set by JvmName.
 */
private val logger = KotlinLogging.logger {}
