package fi.hs.android.inapppurchase

import mu.KotlinLogging

/**
 * The logger name comes from the enclosing file, so no name string is passed.
 */
private val logger = KotlinLogging.logger {}
