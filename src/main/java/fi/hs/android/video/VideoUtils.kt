/*
 * Declares a file-private logger and nothing else.
 */
package fi.hs.android.video

import mu.KotlinLogging

private val logger = KotlinLogging.logger { }
