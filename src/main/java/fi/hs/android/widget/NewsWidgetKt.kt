@file:JvmName("NewsWidgetKt")

package fi.hs.android.widget

import mu.KotlinLogging

/**
 * Logger shared by the widget classes; its name comes from this file's JvmName.
 */
val logger = KotlinLogging.logger {}
