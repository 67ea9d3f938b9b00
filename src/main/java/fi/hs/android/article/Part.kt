/*
 * Describes a piece of an article as a Delegate, with an optional id and class name, or a Segment,
 * with a required id. Each carries margins and a visibility. Every part also holds two integer
 * lists that only this module can write and that others see read-only.
 */
package fi.hs.android.article

sealed class Part {
   enum class Visibility {
      VISIBLE,
      ENTITLED,
      NOT_ENTITLED
   }

   abstract val idRes: Int?
   abstract val topMargin: Int
   abstract val bottomMargin: Int
   abstract val visibility: Visibility
   /**
    * Each instance starts with its own empty list.
    */
   internal val _anyMustBeVisible = mutableListOf<Int>()
   /**
    * Read-only views over the internal lists, so callers outside this module cannot change them.
    */
   val anyMustBeVisible: List<Int> = _anyMustBeVisible
   internal val _allMustBeVisible = mutableListOf<Int>()
   val allMustBeVisible: List<Int> = _allMustBeVisible

   data class Delegate(
      override val idRes: Int?,
      val className: String?,
      override val topMargin: Int,
      override val bottomMargin: Int,
      override val visibility: Visibility
   ) : Part()

   data class Segment(
      override val idRes: Int,
      override val topMargin: Int,
      override val bottomMargin: Int,
      override val visibility: Visibility
   ) : Part()
}
