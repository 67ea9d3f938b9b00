/*
 * Turns a null privacy manager id into empty text and keeps any other value.
 */
package fi.hs.android.settings

internal object ConsentPrivacyManagerIdOrEmpty : (String?) -> String {
    override fun invoke(consentPrivacyManagerId: String?): String {
        return consentPrivacyManagerId ?: ""
    }
}
