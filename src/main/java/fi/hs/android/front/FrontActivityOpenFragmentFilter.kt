/*
 * Maps null and empty strings to null and leaves all other strings unchanged.
 */
package fi.hs.android.front

object FrontActivityOpenFragmentFilter : (String?) -> String? by { (if (!it.isNullOrEmpty()) it else null) }
