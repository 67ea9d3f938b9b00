package fi.hs.android.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatImageView
import fi.hs.android.common.R

/**
 * A simple [android.widget.ImageView] subclass that executes an animation upon attaching to
 * window.
 */
class AnimatedImageView : AppCompatImageView {

  private val animResId: Int

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    val ta = context.obtainStyledAttributes(attrs, R.styleable.AnimatedImageView)
    // A zero result means no animation attribute was set, and onAttachedToWindow then skips
    // loading anything.
    animResId = ta.getResourceId(R.styleable.AnimatedImageView_animation, 0)
    ta.recycle()
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // The animation starts on every attach, so a view that detaches from the window and
    // reattaches repeats its animation.
    if (animResId != 0) {
      // The animation is loaded fresh on each attach, so every run starts from its beginning.
      AnimationUtils.loadAnimation(context, animResId)?.let {
        startAnimation(it)
      }
    }
  }

}
