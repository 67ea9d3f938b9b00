/*
 * Saves an edited privacy manager id after trimming it; blank input clears the setting by storing
 * null.
 */
package fi.hs.android.settings

import fi.hs.android.common.api.settings.Settings

internal class ConsentPrivacyManagerIdSaver(
    private val settings: Settings
) : (String) -> Unit {
    override fun invoke(newId: String) {
        val trimmedId = newId.trim()
        settings.consentPrivacyManagerId = trimmedId.ifBlank { null }
    }
}
