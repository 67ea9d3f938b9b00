/*
 * Builds its tag segment lazily from db and delegateProvider; refreshTags reloads that same
 * segment.
 */
package fi.hs.android.tag

class TagsFragment : AbstractTagsFragment() {

    override val tagsSegment: AbstractTagsSegment by lazy {
        TagsSegment(db, delegateProvider)
    }

    override fun refreshTags() {
        tagsSegment.reload(true)
    }
}
