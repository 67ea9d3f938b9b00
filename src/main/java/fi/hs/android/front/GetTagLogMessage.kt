package fi.hs.android.front

import fi.hs.android.common.api.config.RemoteConfig

/**
 * The page id is read each time the message is built.
 */
class GetTagLogMessage(
  private val page: RemoteConfig.Page,
) : Function0<Any?> by { "FrontActivity.getTag will return " + page.id }
