/*
 * Lets the app bar take part in nested scrolling from a web view. Before each default pre-scroll
 * step, the shared behavior finds the toolbar and a NestedWebView under the scrolling target and
 * sets the web view's toolbar flag and scrolling mode from its position and direction.
 */
package fi.hs.android.article

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.fenravo.android.extensions.findAnyChild

class NestedWebViewAppBarLayout(context: Context, attrs: AttributeSet?) : AppBarLayout(context, attrs) {

   /**
    * Created once and returned from getBehavior, so the CoordinatorLayout and other callers share
    * one instance and its state.
    */
   internal val internalBehavior by lazy { Behavior() }

   override fun getBehavior(): Behavior {
      return internalBehavior
   }

   class Behavior : AppBarLayout.Behavior() {

      var toolbar: Toolbar? = null
      /**
       * When false, pre-scroll events are dropped entirely, including the default app bar
       * handling.
       */
      var inUse = true

      override fun onNestedPreScroll(
         coordinatorLayout: CoordinatorLayout,
         child: AppBarLayout,
         target: View,
         dx: Int,
         dy: Int,
         consumed: IntArray,
         type: Int
      ) {
         if (inUse) {
            if (toolbar == null) {
               // Searched only while null, so the first toolbar found is cached for every later
               // scroll.
               toolbar = child.findAnyChild { it is Toolbar } as? Toolbar
            }
            toolbar?.let {
               (target.findAnyChild { it is NestedWebView } as? NestedWebView)?.apply {
                  isToolbarClosed = true
                  // With dy 0 counted as not scrolling down, mode is 1 at the top moving up, 2 at
                  // the top moving down or below the top moving up, and 0 below the top moving
                  // down.
                  val isTop = scrollY == 0
                  val scrollDown = dy > 0
                  if (isTop && !scrollDown)
                     scrollingMode = 1
                  else if ((scrollDown && isTop) || (!scrollDown && !isTop))
                     scrollingMode = 2
                  else scrollingMode = 0
               }
            }
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
         }
      }
   }
}
