package fi.hs.android.analytics

import mu.KotlinLogging

/**
 * Module-wide logger; the empty lambda only supplies this file's class name for it.
 */
internal val logger = KotlinLogging.logger {}
