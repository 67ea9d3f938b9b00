/*
 * Holds only a private file-level logger; no other code lives here.
 */
package fi.hs.android.lanecontentservice

import mu.KotlinLogging

private val logger = KotlinLogging.logger {}
