package fi.hs.android.database

import fi.hs.android.common.api.network.pageParamsOfNotNull

/**
 * Every request starts at 0 and asks for amount items. For segments {a, b}, {segments} becomes a
 * and one segments=b is appended.
 */
internal class LocalNewsParams(private val amount: Int) : (Long?, Set<String>) -> Set<Pair<String, String>> {

    // The first segment fills the placeholder, the rest are appended as repeated "segments" params.
    override fun invoke(boxId: Long?, segments: Set<String>) =

            pageParamsOfNotNull("{boxId}" to boxId,
                    "{start}" to 0,
                    "{count}" to amount,
                    "{segments}" to segments.firstOrNull()) + segments.drop(1)
                    .map { "segments" to it }
}
