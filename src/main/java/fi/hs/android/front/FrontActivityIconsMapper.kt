/*
 * Function object that picks the icons section out of a RemoteConfig.
 */
package fi.hs.android.front

import fi.hs.android.common.api.config.RemoteConfig

class FrontActivityIconsMapper : (RemoteConfig) -> RemoteConfig.Icons {
    override fun invoke(config: RemoteConfig): RemoteConfig.Icons = config.icons
}
