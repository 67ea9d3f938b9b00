@file:JvmName("FacsimileOpenerKt")

package fi.hs.android.lanecontentservice.facsimile

import com.fenravo.android.time.Duration
import com.fenravo.android.time.seconds
import mu.KLogger
import mu.KotlinLogging

/**
 * How long open waits for an edition intent before the timeout path deletes the edition.
 */
internal val GET_OPEN_EDITION_INTENT_TIMEOUT: Duration = 20.seconds

private val logger: KLogger = KotlinLogging.logger {}
