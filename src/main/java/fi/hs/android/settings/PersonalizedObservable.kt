/*
 * Derives whether the front page counts as personalized from a split test named in remote config,
 * for use as a mapped observable value.
 */
package fi.hs.android.settings

import fi.hs.android.common.api.config.RemoteConfig

object PersonalizedObservable : (RemoteConfig) -> Boolean {

    // Personalized unless the opted-out split test variant is active
    override fun invoke(remoteConfig: RemoteConfig): Boolean {
        return !remoteConfig.splitTests.isVariantActive(
            testName = remoteConfig.personalizedFrontPageSetting.splitTestName,
            variantName = remoteConfig.personalizedFrontPageSetting.optedOutVariantName
        )
    }
}
