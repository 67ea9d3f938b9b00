/*
 * Adds an info row labelled with the Sanomakit version string, giving it an Observable<String>
 * rather than a fixed text as its value.
 */
package fi.hs.android.settings

import fi.hs.android.recyclerviewsegment.Segment.SegmentTransaction
import info.ljungqvist.yaol.Observable

internal object SanomakitVersionSetting : (SegmentTransaction, Observable<String>) -> Unit {
    override fun invoke(
        segmentTransaction: SegmentTransaction,
        sanomakitVersion: Observable<String>
    ) = segmentTransaction.addInfo(
        label = R.string.settings_sanomakit_version,
        value = sanomakitVersion
    )
}
