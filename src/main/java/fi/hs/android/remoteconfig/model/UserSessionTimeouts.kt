/*
 * Pairs each session-timeout config key with the session kind it sets. UserSessionTimeoutsImpl
 * walks this map to look up the durations.
 */
package fi.hs.android.remoteconfig.model

import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.remoteconfig.Key

/**
 * The image gallery key feeds MEDIA_GALLERY.
 */
internal val keys = mapOf(
    Key.USER_SESSION_TIMEOUT_FEED to RemoteConfig.UserSession.FEED,
    Key.USER_SESSION_TIMEOUT_SETTINGS to RemoteConfig.UserSession.SETTINGS,
    Key.USER_SESSION_TIMEOUT_VIDEO_PLAYER to RemoteConfig.UserSession.VIDEO_PLAYER,
    Key.USER_SESSION_TIMEOUT_WEBVIEW to RemoteConfig.UserSession.WEBVIEW,
    Key.USER_SESSION_TIMEOUT_IMAGE_GALLERY to RemoteConfig.UserSession.MEDIA_GALLERY,
    Key.USER_SESSION_TIMEOUT_EDITION to RemoteConfig.UserSession.EDITION,
    Key.USER_SESSION_TIMEOUT_ARTICLE to RemoteConfig.UserSession.ARTICLE,
    Key.USER_SESSION_TIMEOUT_DEFAULT to RemoteConfig.UserSession.DEFAULT,
)
