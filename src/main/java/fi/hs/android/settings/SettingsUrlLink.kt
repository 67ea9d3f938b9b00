/*
 * Reusable settings row that adds a URL link. Each instance fixes the label, an optional
 * description and a function that picks a URL from the remote config's setting URLs. invoke
 * combines these with the remote config observable and UrlUtils from the data to build a
 * SettingsUrlLinkClick, which works out the URL from a View.
 */
package fi.hs.android.settings

import android.view.View
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.config.RemoteConfig.SettingUrls
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.recyclerviewsegment.Segment.SegmentTransaction
import info.ljungqvist.yaol.Data2
import info.ljungqvist.yaol.Observable

typealias SettingsUrlLinkData = Data2<Observable<RemoteConfig>, UrlUtils>

class SettingsUrlLink constructor(
    private val text: Int,
    private val description: Int?,
    private val urlGetter: (SettingUrls, View) -> String
) : (SegmentTransaction, SettingsUrlLinkData) -> Unit {
    override fun invoke(
        segmentTransaction: SegmentTransaction,
        settingsUrlLinkData: SettingsUrlLinkData
    ) = with(settingsUrlLinkData) {
        // a is the remote config observable and b the UrlUtils, in the order given by
        // SettingsUrlLinkData.
        segmentTransaction.addUrlLink(
            text = text,
            description = description,
            url = SettingsUrlLinkClick(
                urlGetter = urlGetter,
                remoteConfigComponent = a,
                urlUtils = b
            )
        )
    }
}
