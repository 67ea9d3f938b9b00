package fi.hs.android.common.utils

import mu.KotlinLogging

/**
 * Logger for Google Play Services checks, named after this file's generated class. Public so that
 * callers checking Play Services availability log under the same name.
 */
val logger = KotlinLogging.logger {}
