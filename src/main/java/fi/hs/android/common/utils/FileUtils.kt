package fi.hs.android.common.utils

import mu.KotlinLogging

/**
 * File-level logger, named after this file's generated class.
 */
private val logger = KotlinLogging.logger {}
