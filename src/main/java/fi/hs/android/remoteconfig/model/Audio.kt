/*
 * Data class implementing the remote config audio settings: sources and a notification-listening
 * flag.
 */
package fi.hs.android.remoteconfig.model

import fi.hs.android.common.api.config.RemoteConfig

data class Audio(
    override val sources: List<RemoteConfig.Audio.Source>,
    override val listenFromNotifications: Boolean
) : RemoteConfig.Audio
