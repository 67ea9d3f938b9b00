package fi.hs.android.audioservice

import mu.KotlinLogging

/**
 * Top-level logger; the empty lambda makes its name come from this file.
 */
val logger = KotlinLogging.logger {}
