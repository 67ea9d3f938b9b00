/*
 * Null or empty input yields null; any other string, even a blank one, passes through unchanged.
 */
package fi.hs.android.front

object FrontActivityOpenFragmentByIdFilter : (String?) -> String? by { (if (!it.isNullOrEmpty()) it else null) }
