/*
 * Shows the failure screen for the purchase-finalizing activity and lets the user retry or give
 * up. The explanation is the full message followed by a highlighted part, and tapping that part
 * calls openGooglePlaySubscriptionsApp on the host. The Retry and Skip actions reach back through
 * FeedbackFailUi into the hosting IapProcessPurchaseActivity, reusing its intent state,
 * safeManager and analytics.
 */
package fi.hs.android.inapppurchase.ui

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import fi.hs.android.inapppurchase.ui.IapProcessPurchaseActivity.Companion.state
import fi.hs.android.inapppurchase.ui.databinding.IapFeedbackErrorFragmentBinding

internal class IapProcessPurchaseErrorFrag : IapFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = IapFeedbackErrorFragmentBinding.inflate(inflater, container, false)
        // The cast requires the host to be an IapProcessPurchaseActivity; any other host throws
        // ClassCastException here.
        val iapActivity = activity as IapProcessPurchaseActivity

        val fullErrorText = iapActivity.getString(R.string.iap_feedback_fail_more_details)
        val highlightedText = iapActivity.getString(R.string.iap_feedback_fail_more_details_highlighted)

        val unsubscribeClick = object : ClickableSpan() {
            override fun onClick(widget: View) {
                iapActivity.openGooglePlaySubscriptionsApp()
            }
        }

        // The two strings are joined with no separator. The span runs from 0 to the highlighted
        // string's length, so only the highlighted part is clickable. For example, a 5-character
        // highlight gets a span over 0..5, which sits at characters fullErrorText.length to
        // fullErrorText.length + 5 of the joined text.
        val dataToShow = TextUtils.concat(
            SpannableString(fullErrorText),
            SpannableString(highlightedText).apply {
                setSpan(
                    unsubscribeClick,
                    0,
                    highlightedText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        )

        binding.data = FeedbackFailUi(dataToShow) { action ->
            when (action) {
                // Retry resets the state to ProcessPurchase, refreshes the display, then starts
                // the purchase again.
                FeedbackFailUi.Action.Retry -> {
                    val intent = iapActivity.intent
                    intent.state = IapProcessPurchaseActivity.State.ProcessPurchase
                    iapActivity.updateIntentAndRefresh(intent)
                    iapActivity.processPurchase()
                }

                // Skip dismisses: log it, end the purchase flow, then close with false.
                FeedbackFailUi.Action.Skip -> {
                    iapActivity.analytics.sendEvent("subscription", "alert dismissed")
                    iapActivity.safeManager.inAppPurchaseFlowFinished()
                    iapActivity.closeActivity(false)
                }
            }
        }
        binding.moreDetailsTxt.apply {
            // Links in the TextView become clickable only with this
            movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight stops the tapped link from showing a colored background
            // while it is pressed.
            highlightColor = Color.TRANSPARENT
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val screenTitle = getString(R.string.iap_feedback_fail_title)
        // The screen is reported under its localized title, so the logged name depends on the
        // device's language.
        analytics.openScreen(screenTitle)
    }
}
