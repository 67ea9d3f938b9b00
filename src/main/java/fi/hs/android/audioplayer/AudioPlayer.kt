/*
 * Declares a package-wide 60-second back-buffer duration and a shared logger.
 */
package fi.hs.android.audioplayer

import com.fenravo.android.time.Duration
import com.fenravo.android.time.seconds
import mu.KLogger
import mu.KotlinLogging

val BACK_BUFFER_DURATION: Duration = 60.seconds
val logger: KLogger = KotlinLogging.logger {  }
