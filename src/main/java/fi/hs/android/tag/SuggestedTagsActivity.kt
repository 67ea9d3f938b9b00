/*
 * Shows suggested tags in the most-followed-tags layout, uses the toolbar as a back button with
 * the suggested title, and finishes when onLongBackground runs.
 */
package fi.hs.android.tag

import android.os.Bundle
import fi.hs.android.common.ui.SnapActivity

@Suppress("LeakingThis")
open class SuggestedTagsActivity : SnapActivity(R.layout.tag_most_followed_tags_activity) {
 
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useToolbarAsBack(R.string.suggested_tags_activity_title)
    }
    
    override fun onLongBackground() {
        super.onLongBackground()
        finish()
    }
    
}
