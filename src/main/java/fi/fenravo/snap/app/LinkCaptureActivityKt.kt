@file:JvmName("LinkCaptureActivityKt")

package fi.fenravo.snap.app

import mu.KotlinLogging

/**
 * The empty lambda lets KotlinLogging name the logger after this file's class.
 */
internal val logger = KotlinLogging.logger {}
