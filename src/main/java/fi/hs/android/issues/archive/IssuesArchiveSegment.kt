/*
 * Builds the issues archive list as a tab bar row followed by one child segment that depends on
 * the selected tab. tabObservable drives both the tab bar's selected flags and which child segment
 * the observable emits, so a tab-bar click that writes a new tab also swaps the list content.
 * Child segments are built lazily and cached, and the all and filtered segments share one reload
 * trigger. Reload and loading state come from whichever child segment is current.
 */
package fi.hs.android.issues.archive

import com.fenravo.android.MutableReference
import com.fenravo.android.isNotNull
import com.fenravo.android.mutableReference

import fi.hs.android.common.api.issue.IssueLayoutData
import fi.hs.android.common.api.issue.IssueStatusService
import fi.hs.android.common.api.providers.IssuesArchiveTab
import fi.hs.android.database.Database
import fi.hs.android.database.boa.PagedLaneContent
import fi.hs.android.issues.IssuesSegmentAll
import fi.hs.android.issues.databinding.IssuesArchiveTabBarBinding
import fi.hs.android.recyclerviewsegment.BindingDelegateImpl
import fi.hs.android.recyclerviewsegment.Segment

import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.android.primitive
import info.ljungqvist.yaol.mutableObservable

/**
 * Inflates the tab bar layout and hands it the TabBarData through the binding's data variable.
 */
val tabBarDelegate: BindingDelegateImpl<TabBarData, IssuesArchiveTabBarBinding> = BindingDelegateImpl(
    IssuesArchiveTabBarBinding::inflate
) { binding, data ->
    binding.data = data
}

class IssuesArchiveSegment(
    db: Database,
    issueDataFactory: IssueLayoutData.Factory,
    stateService: IssueStatusService,
    tabObservable: MutableObservable<IssuesArchiveTab>,
    val anchor: String?
) : Segment<ArchiveSegment<*>>() {

    /**
     * The first three lambdas write a tab into tabObservable; the last three flags are each true
     * only while tabObservable holds that tab.
     */
    val tabBarData = TabBarData(
        { tabObservable.value = IssuesArchiveTab.ALL },
        { tabObservable.value = IssuesArchiveTab.LOADED },
        { tabObservable.value = IssuesArchiveTab.FILTERED },
        tabObservable.map { it == IssuesArchiveTab.ALL }.primitive(),
        tabObservable.map { it == IssuesArchiveTab.LOADED }.primitive(),
        tabObservable.map { it == IssuesArchiveTab.FILTERED }.primitive()
    )

    /**
     * Holder handed to the all segment as its scroll-to listener reference; it starts out null.
     */
    val listenerRef: MutableReference<((Int) -> Unit)?> = mutableReference(null)
    /**
     * Filter for the filtered segment; it is null until something sets it.
     */
    val filterDataObservable: MutableObservable<PagedLaneContent.Filter?> = mutableObservable(null)
    /**
     * The all and filtered segments both receive this same trigger instance.
     */
    val reloadTrigger = IssuesSegmentAll.ReloadTrigger()

    /**
     * Built on first access and then reused, so returning to a tab gives back the same segment
     * instance.
     */
    private val allSegment by lazy {
        ArchiveSegment.all(
            anchor = anchor,
            db = db,
            issueDataFactory = issueDataFactory,
            setOnScrollToListener = listenerRef,
            reloadTrigger = reloadTrigger
        )
    }

    private val loadedSegment by lazy {
        ArchiveSegment.loaded(
            issueDataFactory = issueDataFactory,
            stateService = stateService
        )
    }

    private val filteredSegment by lazy {
        ArchiveSegment.filtered(
            db = db,
            issueDataFactory = issueDataFactory,
            filterDataObservable = filterDataObservable,
            reloadTrigger = reloadTrigger
        )
    }

    /**
     * Each tab maps to its cached lazy segment, so only the tabs that have been selected ever
     * build their segment.
     */
    override val observable: Observable<ArchiveSegment<*>> = tabObservable.map { tab ->
        when (tab) {
            IssuesArchiveTab.ALL -> allSegment
            IssuesArchiveTab.LOADED -> loadedSegment
            IssuesArchiveTab.FILTERED -> filteredSegment
        }
    }

    /**
     * The tab bar is always added first, and a child segment is added after it only when one is
     * present.
     */
    override val update = { transactor: Segment.SegmentTransaction, segment: Segment<*>? ->
        transactor.add(tabBarDelegate, tabBarData)
        if (segment != null) {
            transactor.addSegment(segment)
        }
    }

    /**
     * flatMap follows the current segment's reload, switching source whenever the tab changes;
     * reloadEnabled is true while that value is non-null.
     */
    val reloadObservable = observable.flatMap { it.reload }
    val reloadEnabled = reloadObservable.map { it.isNotNull() }
    val loadingObservable = observable.flatMap { it.loading }

}
