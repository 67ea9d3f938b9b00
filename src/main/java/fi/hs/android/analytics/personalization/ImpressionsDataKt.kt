/*
 * Sets 250 milliseconds as the minimum impression duration and creates a logger for this file.
 */
package fi.hs.android.analytics.personalization

import com.fenravo.android.time.Duration
import com.fenravo.android.time.milliseconds

import mu.KotlinLogging

internal val MIN_DURATION_FOR_IMPRESSION: Duration = 250.milliseconds

private val logger = KotlinLogging.logger {}
