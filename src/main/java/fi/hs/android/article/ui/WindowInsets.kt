package fi.hs.android.article.ui

import android.view.WindowInsets

/**
 * The same insets without the top system window inset, so content can draw under the status bar.
 */
@Suppress("DEPRECATION")
fun WindowInsets.removeTopSystemWindowInset(): WindowInsets =
    replaceSystemWindowInsets(systemWindowInsetLeft, 0, systemWindowInsetRight, systemWindowInsetBottom)
