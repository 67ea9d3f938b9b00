/*
 * Click handler that starts the edit-consent activity from the clicked view's activity; when the
 * view has no activity, the click does nothing.
 */
package fi.hs.android.settings

import android.view.View
import com.fenravo.android.extensions.activity
import fi.hs.android.common.api.providers.ComponentProvider

internal class OpenConsentEditor(
    private val componentProvider: ComponentProvider
) : (View) -> Unit {
    override fun invoke(view: View) {
        view.activity?.let { activity ->
            val intent = componentProvider.createEditConsentActivityIntent(activity)
            activity.startActivity(intent)
        }
    }
}
