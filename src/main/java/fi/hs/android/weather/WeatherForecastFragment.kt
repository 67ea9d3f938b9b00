package fi.hs.android.weather

import mu.KotlinLogging

/**
 * Logger private to this file, named by KotlinLogging after the enclosing file.
 */
private val logger = KotlinLogging.logger {}
