package fi.hs.android.remoteconfig.model

import mu.KotlinLogging

/**
 * Module-wide logger; internal so the other files in this package can log through it.
 */
internal val logger = KotlinLogging.logger {}
