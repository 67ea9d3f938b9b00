/*
 * Lane item for a titled list with a URL and an item count.
 */
package fi.hs.android.common.api.model

abstract class ListBase : LaneItem() {
    abstract val title: String
    abstract val url: String
    abstract val count: Int
}
