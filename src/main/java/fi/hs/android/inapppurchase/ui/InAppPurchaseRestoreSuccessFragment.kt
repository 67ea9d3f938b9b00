/*
 * Builds the restore-success screen the same way as the failure screen, with a details text whose
 * highlighted tail links to the Google Play subscriptions page. Its single action closes
 * IapRestoreActivity with true, where the failure screen's Skip passes false. When the view is
 * created, the success title is reported as the opened screen.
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
import fi.hs.android.inapppurchase.ui.databinding.IapRestoreSuccessFragmentBinding

/**
 * A screen that displays a subscription restore success, with an option to close the screen.
 */
class InAppPurchaseRestoreSuccessFragment : IapFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: IapRestoreSuccessFragmentBinding =
            DataBindingUtil.inflate(inflater, R.layout.iap_restore_success_fragment, container, false)
        // The fragment only works inside IapRestoreActivity, since this cast throws for any other
        // host.
        val activity = activity as IapRestoreActivity

        val moreDetailsText =
            activity.getString(R.string.iap_restore_success_more_details)
        val linkHighlightedText =
            activity.getString(R.string.iap_restore_success_more_details_highlighted)
        val moreDetails = SpannableString(moreDetailsText)

        // Tapping the highlighted part opens the Google Play subscriptions page
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                activity.openGooglePlaySubscriptionsApp()
            }
        }
        val moreDetailsHighlighted = SpannableString(linkHighlightedText)
        // The span runs from 0 to the full length of the highlighted string, so after concat the
        // whole tail is clickable and the leading text is not.
        moreDetailsHighlighted.setSpan(
            clickableSpan,
            0,
            linkHighlightedText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.data = RestoreSuccessUi(
            TextUtils.concat(moreDetails, moreDetailsHighlighted)
        ) {
            activity.closeActivity(true)
        }
        // Without LinkMovementMethod the span would never receive taps; the transparent highlight
        // keeps the pressed link from getting a colored background.
        binding.moreDetailsTxt.apply {
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val screenLabel = getString(R.string.iap_restore_success_title)
        analytics.openScreen(screenLabel)
    }

}
