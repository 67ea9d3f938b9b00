package fi.hs.android.common

import mu.KotlinLogging

/**
 * Module-internal logger that SettingsImpl uses for migration and location messages.
 */
internal val logger = KotlinLogging.logger {}
