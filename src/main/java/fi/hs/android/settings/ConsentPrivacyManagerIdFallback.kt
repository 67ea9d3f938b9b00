/*
 * Returns the stored privacy manager id, or the id from the remote config's consent section when
 * none is stored.
 */
package fi.hs.android.settings

import fi.hs.android.common.api.config.RemoteConfig

internal class ConsentPrivacyManagerIdFallback(
    private val remoteConfig: RemoteConfig
) : (String?) -> String {
    override fun invoke(consentPrivacyManagerId: String?): String {
        return consentPrivacyManagerId ?: remoteConfig.consents.privacyManagerId
    }
}
