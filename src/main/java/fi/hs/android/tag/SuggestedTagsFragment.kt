/*
 * Creates the suggested-tags segment lazily on first use and refreshes it by calling reload with
 * true.
 */
package fi.hs.android.tag

internal class SuggestedTagsFragment : AbstractTagsFragment() {
    
    override val tagsSegment by lazy {
        SuggestedTagsSegment(db, delegateProvider)
    }
    
    override fun refreshTags() {
        tagsSegment.reload(true)
    }
    
}
