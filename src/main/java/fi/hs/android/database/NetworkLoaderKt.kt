@file:JvmName("NetworkLoaderKt")

package fi.hs.android.database

import mu.KotlinLogging

/**
 * Package-wide logger, named after this file's class NetworkLoaderKt.
 */
internal val logger = KotlinLogging.logger {}
