package fi.hs.android.settings

import androidx.annotation.StringRes

import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.recyclerviewsegment.Segment

import info.ljungqvist.yaol.Data2
import info.ljungqvist.yaol.Observable

import mu.KLogger
import mu.KotlinLogging

import org.koin.core.scope.Scope

internal val publisher = Setting(PublisherSettingAction)

internal val logger: KLogger = KotlinLogging.logger {}

/**
 * Binds data once, when the setting is built, and passes it to action each time the transaction
 * callback runs.
 */
internal fun <T: Any> setting(data: T, action: (
    transaction: Segment.SegmentTransaction,
    data: T
) -> Unit) =
    Setting(object : (Segment.SegmentTransaction) -> Unit {
        override fun invoke(transaction: Segment.SegmentTransaction) =
            action(transaction, data)
    })

/**
 * header is a string resource id wrapped in HeaderData for the header delegate.
 */
internal fun settingsHeader(header: Int) =
    Setting(object : (Segment.SegmentTransaction) -> Unit {
        override fun invoke(transaction: Segment.SegmentTransaction) {
            transaction.add(headerDelegate, HeaderData(header))
        }
    })

/**
 * Observable and UrlUtils are resolved from the Koin scope once, at build time, not per
 * transaction.
 */
internal fun Scope.settingsUrlLink(
    @StringRes title: Int,
    @StringRes subtitle: Int? = null,
    urlGetter: (Observable, UrlUtils) -> String
) =
    setting(Data2(get<Observable>(), get<UrlUtils>()), SettingsUrlLinkAction(title, subtitle, urlGetter))
