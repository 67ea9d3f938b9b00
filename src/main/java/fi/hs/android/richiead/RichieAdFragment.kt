package fi.hs.android.richiead

import mu.KotlinLogging

/**
 * File-private logger; KotlinLogging takes its name from the enclosing file.
 */
private val logger = KotlinLogging.logger { }
