/*
 * Reports whether remote config enables the personalized front page setting.
 */
package fi.hs.android.settings

import fi.hs.android.common.api.config.RemoteConfig

object PersonalizedFrontPageEnabled : (RemoteConfig) -> Boolean {
    override fun invoke(remoteConfig: RemoteConfig): Boolean = remoteConfig.personalizedFrontPageSetting.enabled
}
