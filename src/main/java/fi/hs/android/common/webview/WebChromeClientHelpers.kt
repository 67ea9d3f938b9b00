/*
 * Declares one module-internal logger that this package's classes share.
 */
package fi.hs.android.common.webview

import mu.KotlinLogging

internal val logger = KotlinLogging.logger {}
