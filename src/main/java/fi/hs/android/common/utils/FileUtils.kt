/*
 * Private logger for file helpers, named after this file's class.
 */
package fi.hs.android.common.utils

import mu.KotlinLogging

@Suppress("unused")
private val fileUtilsLogger = KotlinLogging.logger {}
