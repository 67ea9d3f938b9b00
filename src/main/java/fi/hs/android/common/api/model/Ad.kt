/*
 * Lane item describing an ad slot: its position, allowed sizes and target string.
 */
package fi.hs.android.common.api.model

import fi.hs.android.common.api.common.Size

abstract class Ad : LaneItem() {
    abstract val position: String
    abstract val sizes: List<Size>
    abstract val target: String
}
