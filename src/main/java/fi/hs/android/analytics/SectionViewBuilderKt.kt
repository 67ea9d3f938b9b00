@file:JvmName("SectionViewBuilderKt")

package fi.hs.android.analytics

import fi.fenravo.kit.sanomakit_analytics_base.events.ContentView

import mu.KotlinLogging

/**
 * Package-wide mutable state; holds the last content view and starts out null.
 */
internal var lastContentView: ContentView? = null

private val logger = KotlinLogging.logger {}
