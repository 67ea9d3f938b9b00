package fi.hs.android.common

import androidx.annotation.StyleRes
import fi.hs.android.common.api.model.SectionThemeHolder

/**
 * The theme overlay of the holder's section theme; null for no or an unknown section theme.
 */
@get:StyleRes
val SectionThemeHolder.themeRes: Int?
    get() = when (sectionTheme) {
        "news" -> R.style.ThemeOverlay_Snap_Section_News
        "feature" -> R.style.ThemeOverlay_Snap_Section_Feature
        "lifestyle" -> R.style.ThemeOverlay_Snap_Section_Lifestyle
        "local" -> R.style.ThemeOverlay_Snap_Section_Local
        "business" -> R.style.ThemeOverlay_Snap_Section_Business
        else -> null
    }
