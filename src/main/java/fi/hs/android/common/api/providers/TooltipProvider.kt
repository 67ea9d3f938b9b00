package fi.hs.android.common.api.providers

import android.app.Activity
import android.view.View

interface TooltipProvider {

    /**
     * Closes the open tooltips and returns them, so they can be shown again later.
     */
    fun pauseDialogs(): Set<Tooltip>

    /**
     * Returns whether the tooltip was shown.
     */
    fun showTooltip(activity: Activity?, tooltip: Tooltip, alignWithView: View): Boolean
}
