/*
 * Remote config auto-download settings; the no-argument constructor gives enabled with a
 * ten-minute maximum delay.
 */
package fi.hs.android.remoteconfig.model

import com.fenravo.android.time.Duration
import com.fenravo.android.time.minutes

import fi.hs.android.common.api.config.RemoteConfig

data class AutoDownload(
    override val enabled: Boolean,
    override val maxDelay: Duration
) : RemoteConfig.AutoDownload {
    constructor() : this(true, 10.minutes)
}
