package fi.hs.android.analytics

import com.fenravo.android.time.seconds

/**
 * Top-level logger, also used by KruxConsentHandler.
 */
private val logger = mu.KotlinLogging.logger {}

// Delay before the first Krux consent request is sent
val MAGIC_WAITING_TIME_FOR_KRUX = 3.seconds
