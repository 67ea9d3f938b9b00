@file:JvmName("LongBackgroundHandlerKt")

package fi.fenravo.snap.app.utils

import com.fenravo.android.time.getDays
import mu.KotlinLogging

/**
 * Max duration in the background. I.e. duration that will never happen
 */
internal val MAX_LONG_BACKGROUND = 30.getDays()

/** Logger */
val logger = KotlinLogging.logger { }
