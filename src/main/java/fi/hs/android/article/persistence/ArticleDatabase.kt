package fi.hs.android.article.persistence

import mu.KotlinLogging

/**
 * Logger for this file, named by kotlin-logging from the lambda's enclosing class.
 */
private val logger = KotlinLogging.logger {}
