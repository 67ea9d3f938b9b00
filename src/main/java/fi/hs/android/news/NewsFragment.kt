package fi.hs.android.news

import mu.KotlinLogging

/**
 * KotlinLogging names this logger after the enclosing file.
 */
private val logger = KotlinLogging.logger {}
