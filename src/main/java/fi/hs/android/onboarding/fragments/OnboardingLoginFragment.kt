/*
 * Shows the onboarding paywall screen and finishes the step once the user logs in, completes an
 * in-app purchase or skips. onBindingCreated fills the view binding with click handlers and a
 * remote-config flag. It also opens two subscriptions to the login and purchase state, and
 * onBindingDestroyed closes them. Each button sends an analytics event before it acts.
 */
package fi.hs.android.onboarding.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.databinding.ObservableBoolean
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.EventType
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.auth.SafeLoginManager
import fi.hs.android.common.api.auth.SafeViewType
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.ui.addScrollPossibleIndicators
import fi.hs.android.onboarding.OnboardingFragment
import fi.hs.android.onboarding.databinding.OnboardingLoginBinding
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.Subscription
import info.ljungqvist.yaol.android.primitive
import org.koin.android.ext.android.inject

class OnboardingLoginFragment :
    OnboardingFragment<OnboardingLoginBinding>(
        OnboardingLoginStep,
        OnboardingLoginBinding::inflate
    ) {
    val analytics: Analytics by inject()
    val remoteConfigComponent: Observable<RemoteConfig> by inject()
    val safeLoginManager: SafeLoginManager by inject()
    private val safe: Safe by inject()
    val componentProvider: ComponentProvider by inject()

    private var loginSubscription: Subscription? = null
    private var iapPurchaseCompletedSubscription: Subscription? = null

    /**
     * Sends the section-view event on attach, but only when an activity is present.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.let {
            analytics.sendSectionView(
                activity = it,
                name = "Paywall-fue",
                eventType = EventType.Appear
            )
        }
    }

    override fun onBindingCreated(binding: OnboardingLoginBinding, savedInstanceState: Bundle?) {
        binding.scrollView.addScrollPossibleIndicators(binding.topShadow, binding.bottomShadow)

        binding.setData(
            Data(
                loginClick = ::onSubscribeClicked,
                trailClick = ::onKnowMoreClicked,
                skipClick = ::onSkipClicked,
                ordersEnabled = remoteConfigComponent.map { it.ordersEnabled }.primitive()
            )
        )

        // Kept so onBindingDestroyed can close it; only a true value completes the step, so a
        // logged-out state leaves the screen open.
        loginSubscription = safe.isLoggedInObservable.runAndOnChange { isLoggedIn ->
            if (isLoggedIn) {
                complete()
            }
        }

        iapPurchaseCompletedSubscription =
            safe.iapPurchaseCompletedObservable.runAndOnChange { if (it) complete() }
    }

    override fun onBindingDestroyed() {
        // Closing and clearing both subscriptions stops their callbacks from calling complete()
        // after the binding is gone, and lets a later onBindingCreated store fresh ones.
        loginSubscription?.close()
        loginSubscription = null

        iapPurchaseCompletedSubscription?.close()
        iapPurchaseCompletedSubscription = null
    }

    /**
     * The View argument is unused; the signature only matches View.OnClickListener so the
     * reference can be stored in Data.
     */
    private fun onSubscribeClicked(unused: View) {
        analytics.sendEvent(
            category = "FUE",
            action = "Subscribe-click",
            label = "Paywall-fue"
        )

        activity?.let {
            // Opens the login flow with the Fue view type; the step then completes through
            // loginSubscription rather than here.
            safeLoginManager.openLogin(it, SafeViewType.Fue())
        }
    }

    private fun onKnowMoreClicked(unused: View) {
        analytics.sendEvent(
            category = "FUE",
            action = "Subscription-benefits-click",
            label = "Paywall-fue"
        )

        // Unlike the subscribe button, this opens the Subscribe view type instead of the Fue login
        // view.
        redirect()
    }

    /**
     * Opens the page telling what a subscription gives.
     */
    private fun redirect() {
        safeLoginManager.openLogin(context, SafeViewType.Subscribe)
    }

    private fun onSkipClicked(unused: View) {
        analytics.sendEvent(
            category = "Loginwall",
            action = "Skip-click",
            label = "HS Fue"
        )

        // Skipping completes the step directly, without a login or purchase.
        complete()
    }

    data class Data(
        val loginClick: View.OnClickListener,
        val trailClick: View.OnClickListener,
        val skipClick: View.OnClickListener,
        val ordersEnabled: ObservableBoolean
    )
}
