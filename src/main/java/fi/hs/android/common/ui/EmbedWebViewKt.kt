@file:JvmName("EmbedWebViewKt")

package fi.hs.android.common.ui

import mu.KLogger
import mu.KotlinLogging

/**
 * The empty lambda lets KotlinLogging name the logger after this file's class.
 */
private val logger: KLogger = KotlinLogging.logger { }
