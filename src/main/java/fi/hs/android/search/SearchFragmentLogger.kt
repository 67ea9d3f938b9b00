package fi.hs.android.search

import mu.KLogger
import mu.KotlinLogging

/**
 * Named after SearchFragment, so search log lines appear under that class.
 */
val logger: KLogger = KotlinLogging.logger(SearchFragment::class.java.name)
