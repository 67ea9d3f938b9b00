package fi.hs.android.onboarding.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import fi.hs.android.common.PermissionProvider
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.EventType
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.onboarding.OnboardingCardUtils
import fi.hs.android.common.api.providers.CardProvider
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.common.ui.addScrollPossibleIndicators
import fi.hs.android.front.FrontActivityNotificationsClickListener
import fi.hs.android.onboarding.OnboardingFragment
import fi.hs.android.onboarding.databinding.OnboardingLocationBinding
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.Subscription
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject

class OnboardingLocationFragment :
    OnboardingFragment<OnboardingLocationBinding>(
        OnboardingLocationStep,
        OnboardingLocationBinding::inflate
    ) {

    val analytics: Analytics by inject()
    private val onboardingCardUtils: OnboardingCardUtils by inject()
    private val locationCardProvider: CardProvider.Location by inject()
    /**
     * Lazy because the permission is built from activity, which is not available while
     * the fragment's properties are set up; it is resolved from the root Koin scope.
     */
    val locationPermission by lazy {
        getKoin().scopeRegistry.rootScope.get<PermissionProvider>().createLocationPermission(requireActivity())
    }
    private val settings: Settings by inject()
    val remoteConfigComponent: Observable<RemoteConfig> by inject()
    private var locationPermissionSubscription: Subscription? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // activity can be null here, and then no section view is sent.
        activity?.let {
            analytics.sendSectionView(it, "Sijainti-fue", EventType.Appear)
        }
    }

    override fun onBindingCreated(binding: OnboardingLocationBinding, savedInstanceState: Bundle?) {
        binding.apply {
            scrollView.addScrollPossibleIndicators(
                topShadow,
                bottomShadow
            )

            // Cancel completes the step without asking for the location.
            complete = View.OnClickListener { complete() }

            // A grant completes the step through the settings subscription below; a denial through
            // DenyLocationCallback.
            accept = View.OnClickListener { view ->
                locationPermission.request { isGranted, canAskAgain ->
                    if (!isGranted) {
                        DenyLocationCallback(this@OnboardingLocationFragment, view)(canAskAgain, true)
                    }
                }
            }

            // More info opens the page telling how the location is used.
            moreInfo.setOnClickListener(FrontActivityNotificationsClickListener(this@OnboardingLocationFragment))
        }

        // The step completes as soon as the location setting reports enabled, whether the user
        // granted it here or it was already on.
        locationPermissionSubscription = settings.isLocationEnabledObservable.runAndOnChange {
            if (it) {
                complete()
                analytics.sendEvent("permissions", "accept-success", "location-fue")
            }
        }

    }

    /**
     * Closing the subscription stops a later settings change from completing a step whose view is
     * gone.
     */
    override fun onBindingDestroyed() {
        locationPermissionSubscription?.close()
        locationPermissionSubscription = null
    }

    // Reacts to the answer of the location permission dialog and closes the location card.
    private class DenyLocationCallback(
        private val fragment: OnboardingLocationFragment,
        private val view: View
    ) : (Boolean, Boolean) -> Unit {
        override fun invoke(rationaleVisible: Boolean, dialogDismissed: Boolean) {
            // A dismissed dialog still finishes the step, logged as a deny.
            if (dialogDismissed) {
                fragment.apply {
                    complete()
                    analytics.sendEvent("permissions", "deny", "location-fue")
                }
            }
            // The location card is closed once the user has answered, either by dismissing or with
            // the rationale shown.
            if (rationaleVisible || dialogDismissed) {
                fragment.onboardingCardUtils.closeCard(
                    view.context,
                    fragment.locationCardProvider.create(),
                    null
                )
            }
        }
    }

}
