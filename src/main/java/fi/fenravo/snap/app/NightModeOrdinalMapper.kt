package fi.fenravo.snap.app

import androidx.appcompat.app.AppCompatDelegate
import fi.hs.android.common.api.settings.Settings

object NightModeOrdinalMapper : (Any?) -> Any? {
    override operator fun invoke(value: Any?): Int {
        // Throws if value is null or not a Settings.NightMode.
        val nightModeSetting = value as Settings.NightMode
        // Maps the setting's ordinal to an AppCompatDelegate night mode
        return when (nightModeSetting.ordinal) {
            Settings.NightMode.SYSTEM.ordinal -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            // Any other setting gives MODE_NIGHT_NO.
            Settings.NightMode.YES.ordinal -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_NO
        }
    }
}
