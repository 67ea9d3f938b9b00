package fi.hs.android.front

import fi.hs.android.common.api.config.RemoteConfig

/**
 * The page id is read each time the message is built.
 */
class FrontActivityFrontFragmentHandlerGetTag1(
  private val t: RemoteConfig.Page,
) : Function0<Any?> by { "FrontActivity.getTag will return " + t.id }
