package fi.fenravo.snap.app.koin

import mu.KotlinLogging

/**
 * File-level logger for this package; the segment provider reports ad segment creation failures
 * through it.
 */
val logger = KotlinLogging.logger { }
