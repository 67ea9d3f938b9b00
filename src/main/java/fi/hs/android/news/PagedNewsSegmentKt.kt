@file:JvmName("PagedNewsSegmentKt")

package fi.hs.android.news

import mu.KotlinLogging

/**
 * Private to this file, so only code declared here can log through it.
 */
private val logger = KotlinLogging.logger {}
