/*
 * Creates the app's settings from a context and declares the package-wide logger.
 */
package fi.hs.android.common

import mu.KotlinLogging

internal val logger = KotlinLogging.logger {}

/**
 * The app's stored settings.
 */
fun settings(context: android.content.Context): fi.hs.android.common.api.settings.Settings = SettingsImpl(context)
