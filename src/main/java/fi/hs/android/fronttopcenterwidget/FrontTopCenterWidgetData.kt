package fi.hs.android.fronttopcenterwidget

import android.view.View
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.providers.ComponentProvider
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.android.observableField
import info.ljungqvist.yaol.android.primitive

data class FrontTopCenterWidgetData(
    val showText: ObservableBoolean,
    val showSubscribeButton: ObservableBoolean,
    val showHsVisioLogo: ObservableBoolean,
    val text: ObservableField<String?>,
    val clickListener: View.OnClickListener
) {
    /**
     * Each value matches one show flag; primitiveFor turns the current Type into exactly one true
     * flag.
     */
    enum class Type {
        TEXT, SUBSCRIBE_BUTTON, HS_VISIO_LOGO
    }

    companion object {
        /**
         * Exactly one of the show flags follows the current type; a click runs [onIapTrigger] and
         * starts the purchase of the monthly digital subscription.
         */
        fun create(
            componentProvider: ComponentProvider,
            analytics: Analytics,
            remoteConfigComponent: Observable<RemoteConfig>,
            topWidgetType: Observable<Type>,
            text: Observable<String?>,
            onIapTrigger: () -> Unit = FrontTopCenterWidgetDataNoOpAction,
        ) = FrontTopCenterWidgetData(
            showText = topWidgetType.primitiveFor(Type.TEXT),
            showSubscribeButton = topWidgetType.primitiveFor(Type.SUBSCRIBE_BUTTON),
            showHsVisioLogo = topWidgetType.primitiveFor(Type.HS_VISIO_LOGO),
            text = text.observableField(),
            clickListener = FrontTopCenterWidgetSubscribeClickListener(
                onIapTrigger, analytics, componentProvider, remoteConfigComponent
            )
        )

        /**
         * The subscribe button is offered while orders are enabled, no purchase has just been
         * completed and the user is not a subscriber.
         */
        fun shouldBeShown(remoteConfigComponent: Observable<RemoteConfig>, safe: Safe): Observable<Boolean> =
            remoteConfigComponent.map(OrdersEnabledSelector).join(
                safe.iapPurchaseCompletedObservable,
                safe.isPremiumSubscriberObservable,
                ShouldBeShownCombiner
            )
    }
}

/**
 *  Maps the observable widget type to a boolean that is true when it equals [type].
 */
private fun Observable<FrontTopCenterWidgetData.Type>.primitiveFor(type: FrontTopCenterWidgetData.Type): ObservableBoolean =
    this.map { it == type }.primitive()
