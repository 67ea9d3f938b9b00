package fi.hs.android.article.delegate

import mu.KotlinLogging

/**
 * File-level logger, named by kotlin-logging from this file.
 */
private val logger = KotlinLogging.logger {}
