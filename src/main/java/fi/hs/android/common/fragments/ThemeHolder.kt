package fi.hs.android.common.fragments

import info.ljungqvist.yaol.Observable

/**
 * A page that sets the theme of the screen around it; null means the default theme.
 */
interface ThemeHolder {
    val themeObservable: Observable<Int?>
}
