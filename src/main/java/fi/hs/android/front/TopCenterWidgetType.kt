/*
 * Chooses what the front top bar centre shows for a page: the visio logo, the subscribe button, or
 * text, with text also for a null page.
 */
package fi.hs.android.front

import com.fenravo.android.extensions.isTrue

import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.fronttopcenterwidget.FrontTopCenterWidgetData

object TopCenterWidgetType : (RemoteConfig.Page?, Boolean) -> FrontTopCenterWidgetData.Type {
    override fun invoke(page: RemoteConfig.Page?, isSubscriptionChecked: Boolean) = page
        ?.let { page->
            when {
                // Tested first, so a page listing both widgets gets the logo whatever the
                // subscription flag is.
                page.topBarWidgets?.contains(RemoteConfig.Page.TopBarWidget.VISIO).isTrue() -> FrontTopCenterWidgetData.Type.HS_VISIO_LOGO

                // The subscribe button needs both the checked subscription flag and the page
                // listing that widget.
                isSubscriptionChecked
                        && page.topBarWidgets?.contains(RemoteConfig.Page.TopBarWidget.SUBSCRIPTION_BUTTON).isTrue() -> FrontTopCenterWidgetData.Type.SUBSCRIBE_BUTTON

                else -> FrontTopCenterWidgetData.Type.TEXT
            }
        }
        ?: FrontTopCenterWidgetData.Type.TEXT
}
