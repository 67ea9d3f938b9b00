/*
 * Passes any next-in-sequence media id except -1, which is filtered out.
 */
package fi.pridarel.player2.fragments.playercontrols

import io.reactivex.functions.Predicate

internal object NextInSequencePredicate : Predicate<Int> {
    override fun test(nextInSequenceMediaId: Int): Boolean {
        return nextInSequenceMediaId != -1
    }
}
