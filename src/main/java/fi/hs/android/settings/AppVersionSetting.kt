/*
 * Adds an info row with the version label, whose value follows the given version-name observable.
 */
package fi.hs.android.settings

import fi.hs.android.recyclerviewsegment.Segment.SegmentTransaction
import info.ljungqvist.yaol.Observable

internal val AppVersionSetting: SegmentTransaction.(versionName: Observable<String>) -> Unit = { version ->
    addInfo(label = R.string.generic_version_label, value = version)
}
