/*
 * Wraps a string-keyed icon map, exposing it as both RemoteConfig.Icons and the Map it delegates
 * to.
 */
package fi.hs.android.remoteconfig.model

import fi.hs.android.common.api.config.RemoteConfig

data class Icons(
    val icons: Map<String, RemoteConfig.Icon>
) : RemoteConfig.Icons, Map<String, RemoteConfig.Icon> by icons
