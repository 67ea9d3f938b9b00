/*
 * Predicate true only for a FeaturePage whose featureType is UNKNOWN; pages of any other kind give
 * false.
 */
package fi.hs.android.remoteconfig.model

import fi.hs.android.common.api.config.RemoteConfig

internal object UnknownFeaturePageCheck : (RemoteConfig.Page) -> Boolean {

    override fun invoke(page: RemoteConfig.Page): Boolean =
        page is FeaturePage && page.featureType == RemoteConfig.Page.FeatureType.UNKNOWN
}
