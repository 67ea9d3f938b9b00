/*
 * Gathers Glide-loaded drawables for several view states into one StateListDrawable. Each
 * newTarget call registers a state set with no drawable yet and returns a target that fills it in.
 * The combined drawable is set only when no state is missing and the view's image-url tag still
 * equals this handler's UUID.
 */
package fi.hs.android.common.databinding

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.widget.ImageView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.util.UUID

class StateListTargetHandler(val imageView: ImageView,
                             val size: Pair<Int, Int>,
                             val state: UUID) {
    /**
     * IntArray keys match by identity, so each state set is filled through the same array instance
     * that registered it.
     */
    val states = mutableMapOf<IntArray, Drawable?>()

    fun newTarget(stateSet: IntArray): StateListTarget {
        states += stateSet to null

        return StateListTarget(size) {
            states[stateSet] = it
            if (!states.values.contains(null)) {
                if (imageView.getTag(R.id.tag_image_url) == state) {
                    val stateListDrawable = StateListDrawable()
                    states.toList().forEach { (stateSet, drawable) ->
                        stateListDrawable.addState(stateSet, drawable)
                    }
                    imageView.setImageDrawable(stateListDrawable)
                }
            }
        }
    }

    class StateListTarget(size: Pair<Int, Int>?, val action: (Drawable) -> Unit) : SimpleTarget<Drawable>(size?.first ?: SIZE_ORIGINAL, size?.second ?: SIZE_ORIGINAL) {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            action(resource)
        }
    }
}
