/*
 * Adds the personalized front page switch. The switch value and its visibility are mapped from the
 * remote config observable, while the link target is read once from the config's current value.
 */
package fi.hs.android.settings

import com.fenravo.android.StringDelegate
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.Data4
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.android.primitive

object PersonalizedFrontPageSetting : (Segment.SegmentTransaction, Data4<Observable<RemoteConfig>, Settings, UrlUtils, Analytics>) -> Unit {

    override fun invoke(
        transaction: Segment.SegmentTransaction,
        data: Data4<Observable<RemoteConfig>, Settings, UrlUtils, Analytics>
    ) {
        val (remoteConfigComponent, settings, urlUtils, analytics) = data
        // The same derived observable feeds both the switch value and the click handler, so a
        // click toggles from the value the switch shows.
        val personalizedObservable = remoteConfigComponent.map(PersonalizedObservable)

        // extraHref resolves remoteConfigComponent.value at this moment, so a later config change
        // does not alter this link.
        transaction.add(switchDelegate, SwitchData(
            label = R.string.settings_personalized_front_page_label,
            description = R.string.settings_personalized_front_page_description,
            extraText = R.string.settings_personalized_front_page_extra_text,
            extraHref = StringDelegate.String(urlUtils.getUrl(remoteConfigComponent.value.settingUrls.personalizedFrontPage).value),
            value = personalizedObservable.primitive(),
            visible = remoteConfigComponent.map(PersonalizedFrontPageEnabled).primitive(),
            onClick = PersonalizedFrontPageClick(settings, personalizedObservable, analytics)
        ))
    }
}
