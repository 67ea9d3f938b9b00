/*
 * Pairs a tooltip content view with the window Y offset chosen for it.
 */
package fi.hs.android.tooltip

import android.view.View

internal data class ContentViewData(val view: View, val y: Int)
