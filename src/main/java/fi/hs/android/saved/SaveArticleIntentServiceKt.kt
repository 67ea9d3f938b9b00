package fi.hs.android.saved

import com.fenravo.android.time.minutes
import mu.KotlinLogging

/**
 * Upper bound on how long one save keeps the service busy and the progress notification visible.
 */
val SAVE_ARTICLE_TIMEOUT = 1.minutes

val logger = KotlinLogging.logger {}
