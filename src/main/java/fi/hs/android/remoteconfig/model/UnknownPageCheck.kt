/*
 * Predicate matching any page of the RemoteConfig.Page.Unknown kind, such as UnknownPage.
 */
package fi.hs.android.remoteconfig.model

import fi.hs.android.common.api.config.RemoteConfig

internal object UnknownPageCheck : (RemoteConfig.Page) -> Boolean {

    override fun invoke(page: RemoteConfig.Page): Boolean = page is RemoteConfig.Page.Unknown
}
