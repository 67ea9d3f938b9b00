/*
 * Function object that picks the pages section out of a RemoteConfig.
 */
package fi.hs.android.front

import fi.hs.android.common.api.config.RemoteConfig

class FrontActivityPagesMapper : (RemoteConfig) -> RemoteConfig.Pages {
    override fun invoke(config: RemoteConfig): RemoteConfig.Pages = config.pages
}
