package fi.hs.android.common.ui

import android.view.View
import android.view.animation.Animation
import java.lang.ref.WeakReference

/**
 * Utility to close [View] (setting the visibility to [View.GONE], or another if specified by
 * [endVisibility]) after performing the [Animation].
 */
class AnimationCloseListener(
    view: View,
    val endVisibility: Int = View.GONE
) : Animation.AnimationListener {

    /**
     * Held weakly so that a pending animation does not keep the view alive. If the view is already
     * collected, the end callback does nothing.
     */
    private val weakView = WeakReference(view)

    override fun onAnimationStart(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
        weakView.get()?.let { view ->
            view.visibility = endVisibility
        }
    }

    override fun onAnimationRepeat(animation: Animation) {
    }

}
