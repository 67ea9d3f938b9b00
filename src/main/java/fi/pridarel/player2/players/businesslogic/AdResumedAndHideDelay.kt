/*
 * Provides one RxJava mapping function whose behaviour depends on the private constructor
 * argument: variant 0 reads adResumed from an AdPlayer, and any other variant ignores its input.
 */
package fi.pridarel.player2.players.businesslogic

import fi.pridarel.player2.players.ad.AdPlayer
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class AdResumedAndHideDelay private constructor(private val variant: Int) : Function<Any, Any> {

    companion object {
        public val INSTANCE = AdResumedAndHideDelay(0)
        public val playerControlsVariant = AdResumedAndHideDelay(1)
    }

    override fun apply(t: Any): Any = when (variant) {
        0 -> (t as AdPlayer).adResumed
        else -> Observable.concat(
                Observable.just(true),
                Observable.timer(5, TimeUnit.SECONDS).map { false }
        )
    }
}
