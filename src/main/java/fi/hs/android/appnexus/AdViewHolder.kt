package fi.hs.android.appnexus

import fi.hs.android.common.api.providers.AppNexusProvider
import fi.hs.android.recyclerviewsegment.HashCode
import fi.hs.android.recyclerviewsegment.hashCodeOf

/**
 * Payload wrapper for an ad result. The hash code depends on [id] only.
 */
data class AdViewHolder(
    val adResult: AppNexusProvider.AdResult,
    val id: Int
) : HashCode by hashCodeOf(id)
