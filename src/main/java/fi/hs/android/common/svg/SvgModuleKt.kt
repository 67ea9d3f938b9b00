@file:JvmName("SvgModuleKt")

package fi.hs.android.common.svg

import mu.KotlinLogging

/**
 * Top-level logger, and the JvmName keeps the facade class SvgModuleKt for Java.
 */
val logger = KotlinLogging.logger {}
