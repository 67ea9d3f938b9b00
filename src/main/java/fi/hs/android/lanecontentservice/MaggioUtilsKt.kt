@file:JvmName("MaggioUtilsKt")

package fi.hs.android.lanecontentservice

import mu.KLogger
import mu.KotlinLogging

/**
 * Top-level logger shared across the package; Java sees it on MaggioUtilsKt.
 */
val logger: KLogger = KotlinLogging.logger { }
