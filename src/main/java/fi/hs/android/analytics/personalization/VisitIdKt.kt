@file:JvmName("VisitIdKt")

package fi.hs.android.analytics.personalization

import com.fenravo.android.time.minutes
import kotlin.random.Random
import mu.KotlinLogging

/**
 * Background gap after which returning to foreground starts a new visit.
 */
internal val REPLACE_VISIT_ID_AFTER = 30.minutes
internal val visitIdLogger = KotlinLogging.logger { }

/** Random visit id as eight hex digits */
internal fun nextVisitId(): String = "%08x".format(Random.nextInt())
