@file:JvmName("PersonalizationAnalyticsEngineKt")

package fi.hs.android.analytics.personalization

import mu.KotlinLogging

/**
 * Shared logger; articleView logs its outgoing parameters here at verbose level.
 */
internal val engineLogger = KotlinLogging.logger { }
