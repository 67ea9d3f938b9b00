/*
 * Declares the package-wide internal logger that every consent class logs through.
 */
package fi.hs.android.consent

import mu.KotlinLogging

internal val logger = KotlinLogging.logger {}
