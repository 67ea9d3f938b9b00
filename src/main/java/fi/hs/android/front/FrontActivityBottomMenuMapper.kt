/*
 * Function object that picks the bottomMenu section out of a RemoteConfig.
 */
package fi.hs.android.front

import fi.hs.android.common.api.config.RemoteConfig

class FrontActivityBottomMenuMapper : (RemoteConfig) -> RemoteConfig.BottomMenu {
    override fun invoke(config: RemoteConfig): RemoteConfig.BottomMenu = config.bottomMenu
}
