/*
 * Opens the notifications screen from a clicked view and reports a section view to analytics.
 */
package fi.hs.android.settings

import android.view.View
import com.fenravo.android.extensions.getActivity
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.EventType
import fi.hs.android.common.api.providers.ComponentProvider

class NotificationsClick(
    private val componentProvider: ComponentProvider,
    private val analytics: Analytics
) : (View) -> Unit {

    override fun invoke(view: View) {
        // If no activity can be found from the view's context, neither the screen start nor the
        // analytics event happens.
        view.context.getActivity()?.let {
            it.startActivity(componentProvider.createNotificationsActivityIntent(it))
            analytics.sendSectionView(it, "Asetukset/Ilmoitukset", EventType.Appear, null)
        }
    }
}
