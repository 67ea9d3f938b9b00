/*
 * A fragment that builds the custom controller dialog, taking the cast manager and compact-mode
 * flag from its host activity and turning off volume control.
 */
package fi.pridarel.googlecast.mediaroute

import android.content.Context
import android.os.Bundle

import androidx.mediarouter.app.MediaRouteControllerDialog
import androidx.mediarouter.app.MediaRouteControllerDialogFragment

import fi.pridarel.googlecast.casting.GoogleCastManagerProvider

class PridarelMediaRouteControllerDialogFragment : MediaRouteControllerDialogFragment() {
    override fun onCreateControllerDialog(context: Context, savedInstanceState: Bundle?): MediaRouteControllerDialog {
        // The host activity must implement GoogleCastManagerProvider, or this cast throws.
        val provider = activity as GoogleCastManagerProvider
        val dialog = PridarelMediaRouteControllerDialog(context, provider.googleCastManager, provider.isCompactMode)
        dialog.setVolumeControlEnabled(false)
        return dialog
    }
}
