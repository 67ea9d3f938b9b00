package fi.hs.android.issues

import mu.KotlinLogging

/**
 * File-level logger; its name comes from this file's enclosing class.
 */
private val logger = KotlinLogging.logger {}
