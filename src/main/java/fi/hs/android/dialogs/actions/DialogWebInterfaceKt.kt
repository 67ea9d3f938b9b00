@file:JvmName("DialogWebInterfaceKt")

package fi.hs.android.dialogs.actions

import mu.KLogger
import mu.KotlinLogging

/**
 * One logger shared by every file in this package. Its name comes from the enclosing file class.
 */
val logger: KLogger = KotlinLogging.logger { }
