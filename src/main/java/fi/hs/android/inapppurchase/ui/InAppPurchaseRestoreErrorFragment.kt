/*
 * Builds the restore-failure screen for IapRestoreActivity. It inflates a data-bound layout and
 * gives it a RestoreFailUi whose details text ends in a link to the Google Play subscriptions
 * page. The layout's Retry and Skip actions are routed back to the activity. Once the view exists,
 * the screen title is reported to analytics as the opened screen.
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
import androidx.databinding.DataBindingUtil
import fi.hs.android.inapppurchase.ui.databinding.IapRestoreErrorFragmentBinding

/**
 * A screen that displays a subscription restore failure, with options to try again or close the screen.
 */
class InAppPurchaseRestoreErrorFragment : IapFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: IapRestoreErrorFragmentBinding =
            DataBindingUtil.inflate(inflater, R.layout.iap_restore_error_fragment, container, false)
        // The host must be IapRestoreActivity; any other host makes this cast throw
        // ClassCastException.
        val activity = activity as IapRestoreActivity

        val moreDetailsText =
            activity.getString(R.string.iap_restore_fail_more_details)
        val linkHighlightedText =
            activity.getString(R.string.iap_restore_fail_more_details_highlighted)
        val moreDetails = SpannableString(moreDetailsText)
        // Tapping the highlighted part opens the Google Play subscriptions page
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                activity.openGooglePlaySubscriptionsApp()
            }
        }
        val moreDetailsHighlighted = SpannableString(linkHighlightedText)
        moreDetailsHighlighted.setSpan(
            clickableSpan,
            0,
            linkHighlightedText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )


        // concat keeps the span and joins both strings with no separator, so any space before the
        // link must come from the string resources.
        binding.data = RestoreFailUi(
            TextUtils.concat(moreDetails, moreDetailsHighlighted)
        ) {
            when(it) {
                RestoreFailUi.Action.Retry -> activity.attachPurchase()
                RestoreFailUi.Action.Skip ->
                    activity.analytics.sendEvent("subscription", "alert dismissed").also {
                        activity.closeActivity(false)
                    }
            }
        }
        // LinkMovementMethod is what delivers taps to the ClickableSpan; the transparent highlight
        // removes the colored background a pressed link would otherwise show.
        binding.moreDetailsTxt.apply {
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val screenLabel = getString(R.string.iap_restore_fail_title)
        analytics.openScreen(screenLabel)
    }

}
