/*
 * Toolbar state is either Hiding, which is fully opaque and hidable, or Fading, which has a
 * caller-chosen background alpha and is never hidable.
 */
package fi.hs.android.article

sealed class ToolbarState {
   abstract val backgroundAlpha: Float
   abstract val hidable: Boolean

   object Hiding : ToolbarState() {
      override val backgroundAlpha: Float
         get() = 1.0f
      override val hidable: Boolean
         get() = true
   }

   data class Fading(override val backgroundAlpha: Float) : ToolbarState() {
      override val hidable: Boolean
         get() = false
   }
}
