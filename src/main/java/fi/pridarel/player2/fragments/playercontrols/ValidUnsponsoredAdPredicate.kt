/*
 * Passes only ads that are valid and not sponsored; both checks must hold.
 */
package fi.pridarel.player2.fragments.playercontrols

import fi.pridarel.player2.data.Ad
import io.reactivex.functions.Predicate

internal object ValidUnsponsoredAdPredicate : Predicate<Ad> {
    override fun test(it: Ad): Boolean {
        return it.isValid() && !it.sponsored
    }
}
