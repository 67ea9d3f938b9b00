/*
 * Adds an info row that lists the active split test variants. Its value is made by joining the
 * AppRandom long observable with the remote config observable, using SplitTestVariantsInfoText to
 * combine them.
 */
package fi.hs.android.settings

import fi.hs.android.common.api.AppRandom
import fi.hs.android.recyclerviewsegment.Segment.SegmentTransaction
import info.ljungqvist.yaol.Data2
import info.ljungqvist.yaol.Observable
import fi.hs.android.common.api.config.RemoteConfig

internal typealias SplitTestVariantsInfoData = Data2<AppRandom, Observable<RemoteConfig>>

internal object SplitTestVariantsInfo : (SegmentTransaction, SplitTestVariantsInfoData) -> Unit {
    override fun invoke(
        segmentTransaction: SegmentTransaction,
        splitTestVariantsInfoData: SplitTestVariantsInfoData
    ) = with(splitTestVariantsInfoData) {
        // a is AppRandom and b the remote config observable, in the order of
        // SplitTestVariantsInfoData.
        segmentTransaction.addInfo(
            label = R.string.settings_split_test_variants_title,
            value = a.longObservable.join(b, SplitTestVariantsInfoText)
        )
    }
}
