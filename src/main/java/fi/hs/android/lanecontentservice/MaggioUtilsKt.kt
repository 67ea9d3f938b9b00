@file:JvmName("MaggioUtilsKt")

package fi.hs.android.lanecontentservice

import mu.KLogger
import mu.KotlinLogging

/**
 * File-level logger of MaggioUtilsKt.
 */
private val logger: KLogger = KotlinLogging.logger { }
