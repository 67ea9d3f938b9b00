/*
 * Builds the player fragment's view by inflating the player layout into this FrameLayout and
 * keeping three of its children.
 */
package fi.pridarel.player2.fragments.playerfragment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import fi.pridarel.player.R

/**
 * Inflates and prepares the view for player fragment.
 *
 */
class PridarelPlayerView(context: Context,
                        attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    val adOverlay: FrameLayout
    val contentContainer: ViewGroup
    val thumbnailImage: ImageView

    init {
        // The lookups below only succeed after this inflate, because attachToRoot true adds the
        // layout's children to this view.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.player_view, this, true)

        adOverlay = findViewById(R.id.adOverlay)
        contentContainer = findViewById(R.id.player_container)
        thumbnailImage = findViewById(R.id.thumbnail_image)
    }
}
