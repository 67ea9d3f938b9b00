package fi.hs.android.library

import mu.KotlinLogging

/**
 * Shared by files in this package, such as LibraryFavouriteHandler.
 */
internal val logger = KotlinLogging.logger {}
