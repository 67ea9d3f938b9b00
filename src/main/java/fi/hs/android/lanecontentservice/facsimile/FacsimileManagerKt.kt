@file:JvmName("FacsimileManagerKt")

package fi.hs.android.lanecontentservice.facsimile

import com.fenravo.android.time.minutes
import mu.KotlinLogging

/**
 * observable() triggers a feed refresh at most once per this interval, e.g. once per minute.
 */
internal val MAX_FEED_UPDATE_INTERVAL = 1.minutes

private val logger = KotlinLogging.logger {}
