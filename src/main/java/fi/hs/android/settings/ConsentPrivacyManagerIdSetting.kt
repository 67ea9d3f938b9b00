/*
 * Adds a text setting for the consent privacy manager id and saves edits through
 * ConsentPrivacyManagerIdSaver.
 */
package fi.hs.android.settings

import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.recyclerviewsegment.Segment.SegmentTransaction
import info.ljungqvist.yaol.Data2

internal val ConsentPrivacyManagerIdSetting: SegmentTransaction.(Data2<Settings, RemoteConfig>) -> Unit = { (settings, remoteConfig) ->
    addTextSetting(
        R.string.settings_consent_privacy_manager_id_title,
        R.string.settings_consent_privacy_manager_id_description,
        settings.consentPrivacyManagerIdObservable.map(ConsentPrivacyManagerIdFallback(remoteConfig)).stringOrRes(),
        settings.consentPrivacyManagerIdObservable.map(ConsentPrivacyManagerIdOrEmpty).stringOrRes(),
        onSave = ConsentPrivacyManagerIdSaver(settings)
    )
}
