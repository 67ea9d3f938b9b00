/*
 * Predicate passing only SeekEvents whose seeking flag is set, also typed as a
 * GDPRConsentLib.OnNoIntentActivitiesFound; both companion instances behave the same.
 */
package fi.pridarel.player2.players

import com.lorrefen.gdpr_cmplibrary.GDPRConsentLib
import io.reactivex.functions.Predicate

class SeekingNowFilter private constructor(): Predicate<Any>, GDPRConsentLib.OnNoIntentActivitiesFound {
    companion object {
        val seekingNow = SeekingNowFilter()
        val alternate = SeekingNowFilter()
    }

    override fun test(it: Any) = (it as SeekEvent).seeking
}
