/*
 * Two click listeners for the front-page top widget. The first opens the media gallery for an
 * article, passing the article id and the optional media id. The second acts only when the clicked
 * view's context resolves to an activity: it runs the trigger callback, starts the purchase of the
 * product id taken from the current remote config, and then sends an analytics event.
 */
package fi.hs.android.fronttopcenterwidget

import android.app.Activity
import android.view.View
import com.fenravo.android.extensions.getActivity
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.Media
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.inapppurchase.ui.InAppPurchaseUtils
import info.ljungqvist.yaol.Observable

internal class FrontTopCenterWidgetClickListener(
    private val activity: Activity,
    private val provider: ComponentProvider,
    private val id: String,
    private val media: Media?
) :
    View.OnClickListener {

    /**
     * The intent is built from the view's context but started from the stored activity; a null
     * media passes a null media id.
     */
    override fun onClick(view: View) {
        activity.startActivity(
            provider.createMediaGalleryActivityIntentForNormalArticle(
                view.context,
                id,
                media?.id
            )
        )
    }
}

/**
 * Starts the in-app purchase of the monthly digital subscription when the view is attached to an activity.
 */
internal class FrontTopCenterWidgetSubscribeClickListener(
    private val onIapTrigger: () -> Unit,
    private val analytics: Analytics,
    private val componentProvider: ComponentProvider,
    private val remoteConfigComponent: Observable<RemoteConfig>
) :
    View.OnClickListener {

    override fun onClick(view: View) {
        // If no activity can be found from the view's context, the click does nothing: no trigger,
        // no purchase and no event.
        view.context.getActivity()?.let { activity ->
            onIapTrigger()
            // The config value is read at click time, so a config change after creation applies to
            // the next click.
            val productId = remoteConfigComponent.value.iapProductIdDigiMonthly.productId
            InAppPurchaseUtils.startInAppPurchaseProcess(activity, productId, componentProvider, analytics)
            analytics.sendEvent("ui_action", "click", "Tilaa HS")
        }
    }
}
