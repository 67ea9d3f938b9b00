/*
 * Supplies the player library's environment settings for this app: site, ids, API key and service
 * name come from string resources, push notifications and forcing DRM level 3 are switched off,
 * and tablets are detected from the device type.
 */
package fi.hs.android.video

import android.content.Context
import fi.pridarel.core.player.PridarelEnvOptions
import fi.pridarel.core.player.analytics.SchemaOverrideClient
import fi.hs.android.common.DeviceType
import fi.hs.android.common.deviceType

class PridarelEnvOptionsImpl(context: Context) : PridarelEnvOptions(context) 
{
    override val nsSite = ""
    override val fwSite = context.getString(R.string.ruutu_player_fwsite)
    override val gaid = context.getString(R.string.ruutu_player_gaid)
    override val gatlingApiKey = context.getString(R.string.ruutu_player_gatling_api_key)
    override val loggerIniClient = SchemaOverrideClient.Other
    override val service = context.getString(R.string.ruutu_player_service)

    /**
     * Uses the context passed in, not the one given to the constructor.
     */
    override fun isTablet(context: Context): Boolean = context.deviceType == DeviceType.TABLET

    override val pushNotificationsEnabled = false

    override val videoCompatibilityForceDRMLevel3 = false
}
