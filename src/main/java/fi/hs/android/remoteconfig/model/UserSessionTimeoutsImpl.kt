/*
 * Parses every key in keys once, when the object is built. Keys for which parseDurationOpt returns
 * null are left out, so looking them up gives null.
 */
package fi.hs.android.remoteconfig.model

import com.fenravo.android.time.Duration

import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.remoteconfig.Parser

class UserSessionTimeoutsImpl(
    parser: Parser
) : RemoteConfig.UserSessionTimeouts, Map<RemoteConfig.UserSession, Duration> by
buildMap({
    fi.hs.android.remoteconfig.model.keys.forEach { (key, userSession) ->
        parser.parseDurationOpt(key)?.let { duration ->
            put(userSession, duration)
        }
    }
})
