/*
 * Lane item pointing to followed tags, with a title and URL.
 */
package fi.hs.android.common.api.model

abstract class FollowedTags : LaneItem() {
    abstract val title: String
    abstract val url: String
}
