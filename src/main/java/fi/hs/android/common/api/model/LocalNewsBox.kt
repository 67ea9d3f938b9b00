/*
 * Lane item for local news, holding a URL, segment strings and areas, each with a box id and a
 * title.
 */
package fi.hs.android.common.api.model

abstract class LocalNewsBox : LaneItem() {
    abstract val url: String
    abstract val segments: List<String>
    abstract val areas: List<Area>

    interface Area {
        val boxId: Long
        val title: String
    }
}
