package fi.hs.android.lanecontentservice.edition

import mu.KotlinLogging

/**
 * File-level logger. KotlinLogging takes its name from the enclosing file.
 */
private val logger = KotlinLogging.logger {}
