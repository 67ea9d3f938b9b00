/*
 * Shows the processing screen: it inflates the loading layout, and once the view is created it
 * reports the processing label to analytics as the opened screen.
 */
package fi.hs.android.inapppurchase.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import fi.hs.android.inapppurchase.ui.databinding.IapFeedbackLoadingFragmentBinding

class LoadingFragment : IapFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: IapFeedbackLoadingFragmentBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.iap_feedback_loading_fragment, container, false
        )
        return binding.root
    }

    /**
     * The screen is reported here rather than in onCreateView, so it is only reported once the
     * view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val screenLabel = getString(R.string.iap_feedback_processing)
        analytics.openScreen(screenLabel)
    }
}
