/*
 * Declares only a file-private logger; the file defines nothing else.
 */
package fi.hs.android.analytics

import mu.KotlinLogging

private val logger = KotlinLogging.logger {}
