package fi.hs.android.article.delegate

import mu.KotlinLogging

/**
 * A top-level value, so it is shared across the whole package.
 */
val logger = KotlinLogging.logger {}
