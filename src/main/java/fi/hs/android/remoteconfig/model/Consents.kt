/*
 * Remote config consent settings: a privacy manager id and a refresh interval.
 */
package fi.hs.android.remoteconfig.model

import com.fenravo.android.time.Duration

import fi.hs.android.common.api.config.RemoteConfig

data class Consents(
    override val privacyManagerId: String,
    override val refreshInterval: Duration
) : RemoteConfig.Consents
