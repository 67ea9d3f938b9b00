@file:JvmName("SearchActivityKt")

package fi.hs.android.search

import mu.KotlinLogging

/**
 * Top-level logger whose name comes from the SearchActivityKt file class.
 */
val logger = KotlinLogging.logger { }
