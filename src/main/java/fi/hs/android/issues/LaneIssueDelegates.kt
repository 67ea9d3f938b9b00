/*
 * Defines singleton delegates that inflate binding layouts and bind issue layout data. One is the
 * paging load-more row. The other four pair facsimile or edition data with a fixed-height or
 * fixed-width layout, and all four carry the marker interface. Inflation and binding are passed to
 * the base class as constructor arguments.
 */
package fi.hs.android.issues

import fi.hs.android.common.api.issue.EditionLayoutData
import fi.hs.android.common.api.issue.FacsimileLayoutData
import fi.hs.android.common.paging.PagedSegment
import fi.hs.android.issues.databinding.IssuesEditionViewFixedHeightBinding
import fi.hs.android.issues.databinding.IssuesEditionViewFixedWidthBinding
import fi.hs.android.issues.databinding.IssuesFacsimileViewFixedHeightBinding
import fi.hs.android.issues.databinding.IssuesFacsimileViewFixedWidthBinding
import fi.hs.android.issues.databinding.PapersShowMoreLoadingBinding
import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.recyclerviewsegment.BindingDelegateImpl
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

/**
 * Binding this row is what requests the next page; it has no tap handling of its own.
 */
object LoadMoreDelegate :
        BindingDelegateImpl<PagedSegment.LoadMoreDelegateData, PapersShowMoreLoadingBinding>(
            PapersShowMoreLoadingBinding::inflate,
            { _, value ->
                logger.debug { "load:" }
                /**
                 * Runs on every bind, so a rebind of the row calls onLoadMore again.
                 */
                value.onLoadMore()
            })

/**
 * Marks the delegates of one issue cover, which take one column of the archive grid.
 */
interface LaneIssueDelegateMarker

/**
 * Used for facsimiles by IssuesSegmentLoaded.
 */
object FacsimileFixedHeightDelegate :
    BindingDelegateImpl<FacsimileLayoutData, IssuesFacsimileViewFixedHeightBinding>(
        FacsimileFixedHeightInflater,
        FacsimileFixedHeightBinder
    ),
    LaneIssueDelegateMarker

object FacsimileFixedWidthDelegate :
    BindingDelegateImpl<FacsimileLayoutData, IssuesFacsimileViewFixedWidthBinding>(
        FacsimileFixedWidthInflater,
        FacsimileFixedWidthBinder
    ),
    LaneIssueDelegateMarker

/**
 * Used for editions by IssuesSegmentLoaded.
 */
object EditionFixedHeightDelegate :
    BindingDelegateImpl<EditionLayoutData, IssuesEditionViewFixedHeightBinding>(
        EditionFixedHeightInflater,
        EditionFixedHeightBinder
    ),
    LaneIssueDelegateMarker

object EditionFixedWidthDelegate :
    BindingDelegateImpl<EditionLayoutData, IssuesEditionViewFixedWidthBinding>(
        EditionFixedWidthInflater,
        EditionFixedWidthBinder
    ),
    LaneIssueDelegateMarker
