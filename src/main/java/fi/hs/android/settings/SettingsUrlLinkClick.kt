/*
 * Builds the URL for a settings link from a View: urlGetter picks a URL from the setting URLs, and
 * UrlUtils adds cookie consent.
 */
package fi.hs.android.settings

import android.view.View
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.config.RemoteConfig.SettingUrls
import fi.hs.android.common.api.network.UrlUtils
import info.ljungqvist.yaol.Observable

internal class SettingsUrlLinkClick constructor(
    private val urlGetter: (SettingUrls, View) -> String,
    private val remoteConfigComponent: Observable<RemoteConfig>,
    private val urlUtils: UrlUtils
) : (View) -> String {
    /**
     * Reads remoteConfigComponent.value on every call, so a config change between taps changes the
     * URL.
     */
    override fun invoke(view: View): String =
        urlUtils.addCookieConsent(urlGetter(remoteConfigComponent.value.settingUrls, view))
}
