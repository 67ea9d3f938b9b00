/*
 * Shows an archive of issues in a grid RecyclerView whose adapter, reload hooks and loading state
 * all come from an IssuesArchiveSegment built from the shared view model's tab observable and
 * anchor. Views and their subscriptions are set up in onCreateView and torn down in onDestroyView.
 * Section-view analytics are subscribed in onResume and closed in onPause, so events are sent only
 * while the fragment is resumed. Pull-to-refresh and external callers both reload through load.
 */
package fi.hs.android.issues.archive

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.fenravo.android.FenravoUtils
import fi.hs.android.common.setup
import fi.hs.android.common.api.analytics.EventType
import fi.hs.android.common.api.model.AnalyticsMetadata
import fi.hs.android.common.fragments.Loadable
import fi.hs.android.common.fragments.SnapFragment
import fi.hs.android.issues.LaneIssueDelegateMarker
import fi.hs.android.issues.R
import fi.hs.android.issues.databinding.PapersLayoutBinding
import fi.hs.android.issues.koin.issuesArchiveSegment
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.Subscription
import info.ljungqvist.yaol.android.runAndOnChangeOnMain
import fi.hs.android.common.api.analytics.Analytics
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class IssuesArchiveFragment: SnapFragment(), Loadable {

    private val viewModel: IssuesArchiveViewModel by sharedViewModel()
    private val analytics: Analytics by inject()

    private var subscriptions = emptyList<Subscription>()
    private var analyticsSubscription: Subscription? = null

    private val segment: IssuesArchiveSegment by issuesArchiveSegment(
            tabObservable = { viewModel.tabObservable },
            anchor = { viewModel.anchor }
    )
    /**
     * Follows the inner metadata observable of whatever value segment.observable currently holds,
     * so a change of either one reaches the analytics subscriber.
     */
    private val analyticsObservable: Observable<AnalyticsMetadata?> by lazy {
        segment.observable.flatMap { it.analyticsMetadataObservable }
    }

    /**
     * Runs the segment's current reload function, if one is set, and also fires reloadTrigger with
     * the same refresh flag.
     */
    override fun load(refresh: Boolean) {
        segment.reloadObservable.value?.invoke(refresh)
        segment.reloadTrigger.trigger(refresh)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = PapersLayoutBinding.inflate(inflater, container, false)

        val columnCount = inflater.context.resources.getInteger(R.integer.issues_columns_in_filter_view)
        val layoutManager = GridLayoutManager(context, columnCount).apply {
            // Lets the segment scroll the list to a given position, flush with the top;
            // onDestroyView clears it again.
            segment.listenerRef.setValue {
                scrollToPositionWithOffset(it, 0)
            }
        }
        val adapter = segment.adapter()
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Lane issues take one cell and every other item fills the row; with columnCount
                // 3, three lane issues share a row.
                return if(adapter.contentAt(position)?.delegate is LaneIssueDelegateMarker) 1 else columnCount
            }
        }
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter

        binding.recyclerView.let { recycler ->
            val resources = inflater.context.resources
            val coverTemplateName = resources.getString(R.string.issues_issue_cover_tag)
            val horizontalMarginPixels = resources.getDimensionPixelSize(R.dimen.issues_issue_horizontal_margin)
            val horizontalSpacingPixels = resources.getDimensionPixelSize(R.dimen.issues_issue_horizontal_spacing)
            recycler.addItemDecoration(PaddingDecoration(coverTemplateName, horizontalMarginPixels, horizontalSpacingPixels, columnCount, 2))
        }

        binding.swipeRefresh.setup { load(true) }

        // Collected here and closed together in onDestroyView; each callback also runs once right
        // away with the current value.
        subscriptions += segment.reloadEnabled.runAndOnChangeOnMain {
            binding.swipeRefresh.isEnabled = it
        }
        subscriptions += segment.loadingObservable.runAndOnChangeOnMain {
            binding.swipeRefresh.isRefreshing = it
        }

        return binding.root
    }

    override fun onDestroyView() {
        subscriptions.forEach { FenravoUtils.close(it) }
        // Drops the scroll callback so the segment no longer reaches this view's layout manager.
        segment.listenerRef.setValue(null)
        super.onDestroyView()
    }

    override fun onPause() {
        FenravoUtils.close(analyticsSubscription)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Fires once on resume with the current metadata and again on each change, sending an
        // Appear event only when both the metadata and the activity are non-null.
        analyticsSubscription = analyticsObservable.runAndOnChange { analyticsMetadata ->
            val activity = activity
            if (analyticsMetadata != null && activity != null) {
                analytics.sendSectionView(
                    activity,
                    analyticsMetadata,
                    EventType.Appear
                )
            }
        }
    }

    override fun smoothScrollToTop() {}
}
