package fi.hs.android.issues.archive

import fi.hs.android.common.api.model.AnalyticsMetadata
import fi.hs.android.database.boa.AnalyticsMetadataModel
import fi.hs.android.issues.databinding.IssuesNoContentBinding
import fi.hs.android.issues.databinding.IssuesNoContentTitleBinding
import fi.hs.android.personal.context
import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.ImmutableObservable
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

/**
 * Held in an immutable observable because this metadata never changes; subscribers always see this
 * one value.
 */
val LOADED_ANALYTICS_METADATA_OBSERVABLE: Observable<AnalyticsMetadataModel> = ImmutableObservable(
    AnalyticsMetadataModel(
        "section",
        "Ladatut lehdet",
        "ladatut-lehdet",
        "/lehdet/arkisto/ladatut-lehdet",
    )
)

val FILTERED_ANALYTICS_METADATA =
    AnalyticsMetadataModel(
        "section",
        "Lehdet haku",
        "lehdet-haku",
        "/lehdet/arkisto/haku",
    )

/**
 * Wraps FILTERED_ANALYTICS_METADATA, so the plain value and the observable always carry the same
 * metadata.
 */
val FILTEREDED_ANALYTICS_METADATA_OBSERVABLE: Observable<AnalyticsMetadataModel> = ImmutableObservable(FILTERED_ANALYTICS_METADATA)

/**
 * The Int is a string resource id, resolved through the binding's context each time a row is
 * bound.
 */
val noContentTitleDelegate: BindingDelegate<Int, IssuesNoContentTitleBinding> =
    BindingDelegate.create(IssuesNoContentTitleBinding::inflate) { binding: IssuesNoContentTitleBinding, value: Int ->
        binding.title = binding.context.getString(value)
    }

val noContentDelegate: BindingDelegate<Int, IssuesNoContentBinding> =
    BindingDelegate.create(IssuesNoContentBinding::inflate) { binding: IssuesNoContentBinding, value: Int ->
        binding.message = binding.context.getString(value)
    }
