@file:JvmName("PictureKt")

package fi.hs.android.remoteconfig.model

import mu.KotlinLogging

internal val logger = KotlinLogging.logger {}

/**
 * Matches the literal "{width}". The braces are escaped because they are regex quantifier syntax.
 */
internal val URL_WIDTH_PLACEHOLDER = """\{width\}""".toRegex()
