package fi.hs.android.settings

import com.fenravo.android.time.hours
import fi.hs.android.common.api.settings.Settings

internal class ConsentRefreshIntervalSaver(
    private val settings: Settings
) : (String) -> Unit {
    override fun invoke(newText: String) {
        // A single trailing "h" (any case) is accepted as the hours unit
        val value = (newText.takeUnless { it.endsWith("h", ignoreCase = true) }
            ?: newText.substring(0, newText.length - 1))
            .toLongOrNull()
            ?.hours

        // Unparsable input such as "abc", "1.5h" or a lone "h" stores null. "12h" or "12" stores
        // 12 hours.
        settings.consentRefreshInterval = value
    }
}
