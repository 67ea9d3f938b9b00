/*
 * Shows the papers page as a list built by PapersSegment, and keeps it refreshed and reported to
 * analytics. The segment, obtained as a view model, supplies both the recycler adapter and the
 * data that load() reloads. Pull-to-refresh calls load(true), while the refresh spinner follows
 * the database's papers-page loading flag. The loading subscription made in onCreateView is closed
 * in onDestroyView, and the analytics subscription opened in onResume is closed in onPause, so
 * each lives only as long as its view or the resumed state.
 */
package fi.hs.android.issues

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenravo.android.FenravoUtils
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.EventType
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.db.observable
import fi.hs.android.common.api.db.reload
import fi.hs.android.common.api.model.AnalyticsMetadata
import fi.hs.android.common.fragments.Loadable
import fi.hs.android.common.fragments.SnapFragment
import fi.hs.android.common.setup
import fi.hs.android.database.Database
import fi.hs.android.issues.databinding.PapersLayoutBinding
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.Subscription
import info.ljungqvist.yaol.android.onChangeOnMain
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class PapersFragment : SnapFragment(), Loadable {
    private val db: Database by inject()
    private val analytics: Analytics by inject()


    private val remoteConfigComponent: Observable<RemoteConfig> by inject()

    private val segment: PapersSegment by viewModel()

    /**
     * Reloads the top-level papers result, then passes the same force flag to the trigger that
     * PapersSegment hands to every lane segment.
     */
    override fun load(force: Boolean) {
        segment.papers.reload(force)
        segment.reloadTrigger.trigger(force)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = PapersLayoutBinding.inflate(inflater, container, false)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = segment.adapter(null)
        binding.swipeRefresh.setup { load(true) }

        // The spinner state comes from the database's loading flag, not from load() itself. The
        // handle is stored so that onDestroyView can close it along with the view.
        isPageLoadingSubscription = db.isPapersPageLoading.onChangeOnMain { isLoading ->
            binding.swipeRefresh.isRefreshing = isLoading
        }
        return binding.root
    }

    private var isPageLoadingSubscription : Subscription? = null
    override fun onDestroyView() {
        FenravoUtils.close(isPageLoadingSubscription)
        super.onDestroyView()
    }

    /**
     * Holds a value only when the papers page has analytics metadata and remote config defines a
     * PAPERS feature page; the first such page is used. For example, before the papers load, the
     * metadata is null, so the value is null and no event is sent. Because it is lazy, it is built
     * the first time onResume reads it.
     */
    private val analyticsObservable: Observable<Pair<AnalyticsMetadata, RemoteConfig.Page.FeaturePage>?> by lazy {
        val pageObservable = remoteConfigComponent.map { config -> config.pages.featurePages(RemoteConfig.Page.FeatureType.PAPERS).firstOrNull() }
        db.getPapersPage().observable().map { papers ->
            papers?.analyticsMetadata
        }.join(pageObservable) { analyticsMetadata, page ->
            when {
                analyticsMetadata != null && page != null -> Pair(analyticsMetadata, page)
                else -> null
            }
        }
    }
    private var analyticsSubscription: Subscription? = null
    override fun onPause() {
        FenravoUtils.close(analyticsSubscription)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // A new subscription is made on every resume and closed in onPause, so section-view events
        // are only sent while the fragment is resumed.
        analyticsSubscription = analyticsObservable.runAndOnChange { pair ->
            val context = activity
            // activity can be null while detached, so the event is skipped then.
            if (pair != null && context != null) {
                val (analyticsMetadata, page) = pair
                analytics.sendSectionView(context, analyticsMetadata, EventType.Appear, page = page)
            }
        }
    }

    override fun smoothScrollToTop() {}
}
