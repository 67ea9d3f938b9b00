/*
 * Pairs a regex with a function judging its captured groups.
 */
package fi.hs.android.remoteconfig

class Evaluator(
    val matcher: Regex,
    val evaluate: (List<String>) -> Boolean
)
