/*
 * Shows the feedback screen after an in-app purchase is processed, with signed-in or anonymous
 * wording chosen by isLoggedIn. onCreateView inflates the binding, builds the strings and a linked
 * details text, and binds a FeedbackSuccessUi. That UI's action callback logs analytics, opens
 * login or ends the purchase flow, then closes the host. The binding is kept in a field so that
 * onViewCreated, which runs after onCreateView, can log the screen view under the displayed title.
 */
package fi.hs.android.inapppurchase.ui

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import fi.hs.android.common.api.auth.SafeLoginManager
import fi.hs.android.common.api.auth.SafeManager
import fi.hs.android.common.api.auth.SafeViewType
import fi.hs.android.inapppurchase.ui.databinding.IapFeedbackSuccessFragmentBinding
import org.koin.android.ext.android.inject

/**
 * isLoggedIn is fixed per instance and selects every string variant as well as the loggedIn flag
 * passed to the UI model.
 */
class IapProcessPurchaseSuccessFrag(
    private val isLoggedIn: Boolean
) : IapFragment() {
    private val safeLoginManager by inject<SafeLoginManager>()
    private val safeManager by inject<SafeManager>()
    /**
     * Stays null until onCreateView assigns it; onViewCreated reads it from here.
     */
    private var binding: IapFeedbackSuccessFragmentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // false keeps the root unattached, because the fragment manager adds the returned view to
        // container itself.
        val binding = IapFeedbackSuccessFragmentBinding.inflate(inflater, container, false)
        val title = getString(
            if (isLoggedIn) R.string.iap_feedback_success_title
            else R.string.iap_feedback_success_title_anonymous
        )
        val description = getString(
            if (isLoggedIn) R.string.iap_feedback_success_description
            else R.string.iap_feedback_success_description_anonymous
        )

        val text = getString(
            if (isLoggedIn) R.string.iap_feedback_success_more_details
            else R.string.iap_feedback_success_more_details_anonymous
        )
        // Passed with text to buildLinkSpannable as the part to make tappable; the same resource
        // serves both login states.
        val middlePart = getString(R.string.iap_feedback_success_more_details_highlighted)
        val context = requireContext()
        // The highlighted part opens the Google Play subscriptions app when tapped
        val details = InAppPurchaseUtils.buildLinkSpannable(context, text, middlePart) {
            (activity as IapFeedbackActivity).openGooglePlaySubscriptionsApp()
        }

        // Every action closes IapProcessPurchaseActivity with true afterwards; under any other
        // activity the safe cast skips the close. Both sign-in actions log the same event and
        // differ only in the login view opened, and only Skip marks the purchase flow finished.
        binding.data = FeedbackSuccessUi(
            title = title,
            description = description,
            moreDetails = details,
            loggedIn = isLoggedIn,
        ) { action ->
            when (action) {
                FeedbackSuccessUi.Action.CreateAccount -> {
                    analytics.sendEvent("subscription", "link existing subscriptions to fenravo account start")
                    safeLoginManager.openLogin(requireContext(), SafeViewType.Registration)
                }
                FeedbackSuccessUi.Action.Login -> {
                    analytics.sendEvent("subscription", "link existing subscriptions to fenravo account start")
                    safeLoginManager.openLogin(requireContext(), SafeViewType.DirectLogin)
                }
                FeedbackSuccessUi.Action.Skip -> {
                    analytics.sendEvent("subscription", "link existing subscriptions to fenravo account later")
                    safeManager.inAppPurchaseFlowFinished()
                }
            }
            (activity as? IapProcessPurchaseActivity)?.closeActivity(true)
        }
        // LinkMovementMethod lets the text view deliver taps to the link span, and the transparent
        // highlight color hides the background flash on tap.
        binding.moreDetailsTxt.apply {
            movementMethod = LinkMovementMethod.getInstance();
            highlightColor = Color.TRANSPARENT
        }
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The screen name is the localized title, so signed-in and anonymous views report
        // different names; nothing is sent if binding or data is null.
        binding?.data?.title?.let {
            analytics.openScreen(it)
        }
    }
}
