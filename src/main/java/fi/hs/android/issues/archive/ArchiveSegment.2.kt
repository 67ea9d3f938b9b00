package fi.hs.android.issues.archive

import fi.hs.android.database.boa.AnalyticsMetadataModel
import fi.hs.android.issues.databinding.IssuesNoContentBinding
import fi.hs.android.issues.databinding.IssuesNoContentTitleBinding
import fi.hs.android.personal.context
import fi.hs.android.recyclerviewsegment.BindingDelegate
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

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
