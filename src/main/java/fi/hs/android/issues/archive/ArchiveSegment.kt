/*
 * Defines a generic segment that pairs an observed value with an update function that writes rows
 * for that value. Reload, loading and analytics observables sit alongside it. Three factories
 * build its variants: every archive paper in lanes, the downloaded issues grouped by key, and a
 * filter row followed by the matching issues. Fixed analytics constants and two no-content
 * delegates are also declared here. Each delegate binds a string resource id to a title or a
 * message.
 */
package fi.hs.android.issues.archive

import fi.hs.android.common.api.model.AnalyticsMetadata
import com.fenravo.android.Reference
import fi.hs.android.common.api.issue.IssueLayoutData
import fi.hs.android.common.api.issue.IssueStatusService
import fi.hs.android.common.api.model.Issue
import fi.hs.android.database.Database
import fi.hs.android.database.boa.PagedLaneContent
import fi.hs.android.database.boa.PapersArchive
import fi.hs.android.issues.IssuesSegmentAll
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.selfReference
import fi.hs.android.database.boa.AnalyticsMetadataModel
import fi.hs.android.issues.databinding.IssuesNoContentBinding
import fi.hs.android.issues.databinding.IssuesNoContentTitleBinding
import fi.hs.android.personal.context
import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

/**
 * reload exposes a function taking a Boolean, as supplied by the data source. The loaded variant
 * passes a no-op function and a constant false for loading.
 */
class ArchiveSegment<T>(
    override val observable: Observable<T>,
    val reload: Observable<(Boolean) -> Unit>,
    val loading: Observable<Boolean>,
    val analyticsMetadataObservable: Observable<AnalyticsMetadata?>,
    override val update: Segment.SegmentTransaction.(T) -> Unit,
) : Segment<T>() {

    /**
     * all wraps ArchiveSegmentFactory in selfReference so the built segment can reach itself,
     * which the anchor scroll needs in order to read its adapter. filtered observes the filter but
     * takes reload and loading from the archive page. Its analytics follow the filter through
     * flatMap, switching to the chosen content's metadata whenever the filter changes.
     */
    companion object {
        /**
         * Every paper of the archive in its own lane, scrolled to the lane of [anchor] once.
         */
        fun all(
            anchor: String?,
            db: Database,
            issueDataFactory: IssueLayoutData.Factory,
            setOnScrollToListener: Reference<((Int) -> Unit)?>,
            reloadTrigger: IssuesSegmentAll.ReloadTrigger,
        ): ArchiveSegment<PapersArchive?> =
            selfReference(ArchiveSegmentFactory(anchor, db, issueDataFactory, reloadTrigger, setOnScrollToListener))

        /**
         * The downloaded issues, one lane per product; they need no reload.
         */
        fun loaded(
            issueDataFactory: IssueLayoutData.Factory,
            stateService: IssueStatusService,
        ): ArchiveSegment<Map<String, List<Issue>>> = ArchiveSegment(
            stateService.loadedByLaneObservable(),
            ImmutableObservable { _: Boolean -> },
            ImmutableObservable(false),
            LOADED_ANALYTICS_METADATA_OBSERVABLE,
            LoadedPapersBuilder(issueDataFactory),
        )

        /**
         * The filter row, then the issues of the chosen paper and date.
         */
        fun filtered(
            db: Database,
            issueDataFactory: IssueLayoutData.Factory,
            filterDataObservable: MutableObservable<PagedLaneContent.Filter?>,
            reloadTrigger: IssuesSegmentAll.ReloadTrigger,
        ): ArchiveSegment<PagedLaneContent.Filter?> = ArchiveSegment(
            filterDataObservable,
            db.archivePage.map(ReloadOf),
            db.isArchivePageLoading,
            filterDataObservable.flatMap(FilteredObservableOf(db)),
            FilteredSegmentBuilder(FilterSegment(db, filterDataObservable), db, issueDataFactory, reloadTrigger),
        )
    }
}

/**
 * Constant analytics for the downloaded-issues view, used by loaded because its map of issues
 * carries no analytics of its own.
 */
val LOADED_ANALYTICS_METADATA_OBSERVABLE: Observable<AnalyticsMetadataModel> = ImmutableObservable(
    AnalyticsMetadataModel(
        "section",
        "Ladatut lehdet",
        "ladatut-lehdet",
        "/lehdet/arkisto/ladatut-lehdet",
    )
)

/**
 * Fallback analytics for the filtered view, used when no filter is chosen and when filtered
 * content yields none.
 */
val FILTERED_ANALYTICS_METADATA =
    AnalyticsMetadataModel(
        "section",
        "Lehdet haku",
        "lehdet-haku",
        "/lehdet/arkisto/haku",
    )

val FILTERED_ANALYTICS_METADATA_OBSERVABLE: Observable<AnalyticsMetadataModel> = ImmutableObservable(FILTERED_ANALYTICS_METADATA)

/**
 * The bound value is a string resource id, resolved through the binding's context on each bind.
 */
val noContentTitleDelegate: BindingDelegate<Int, IssuesNoContentTitleBinding> =
    BindingDelegate.create(IssuesNoContentTitleBinding::inflate) { binding: IssuesNoContentTitleBinding, value: Int ->
        binding.title = binding.context.getString(value)
    }

/**
 * Sets the message instead of the title; the filtered and loaded builders pass it the resource id
 * of their empty-state text.
 */
val noContentDelegate: BindingDelegate<Int, IssuesNoContentBinding> =
    BindingDelegate.create(IssuesNoContentBinding::inflate) { binding: IssuesNoContentBinding, value: Int ->
        binding.message = binding.context.getString(value)
    }
