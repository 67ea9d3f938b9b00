package fi.hs.android.edition

import mu.KotlinLogging

/**
 * The logger is file-private, so every file can declare its own without clashing.
 */
private val logger = KotlinLogging.logger { }
