package fi.hs.android.lanecontentservice.listener

import mu.KotlinLogging

/**
 * File-level logger for this package.
 */
private val logger = KotlinLogging.logger {  }
