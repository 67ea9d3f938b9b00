package fi.hs.android.issues.archive

import fi.hs.android.common.api.model.AnalyticsMetadata
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.Observable

/**
 * Segment for the papers archive. It carries the reload callback, the loading flag and the
 * analytics metadata as observables alongside the archive content.
 */
internal class ArchiveSegment<T>(
    override val observable: Observable<T>,
    val reload: Observable<(Boolean) -> Unit>,
    val loading: Observable<Boolean>,
    val analyticsMetadataObservable: Observable<AnalyticsMetadata?>,
    override val update: Segment.SegmentTransaction.(T) -> Unit,
) : Segment<T>()
