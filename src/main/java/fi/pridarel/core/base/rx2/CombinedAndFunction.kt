/*
 * Holds two shared Rx functions whose behaviour depends on which instance is used. One returns a
 * ContentPlayer's seekingNow.behaviorSubject, and the other ANDs an array of Booleans.
 */
package fi.pridarel.core.base.rx2

import fi.pridarel.player2.players.content.ContentPlayer
import io.reactivex.functions.Function

class CombinedAndFunction : Function<Any, Any> {
    companion object {
        @JvmField
        val INSTANCE = CombinedAndFunction()

        @JvmField
        val seekingInstance = CombinedAndFunction()
    }

    override fun apply(t: Any): Any = when {
        // Chosen by reference identity, so only seekingInstance takes this branch, and its input
        // must be a ContentPlayer or the cast throws ClassCastException.
        this === seekingInstance -> (t as ContentPlayer).seekingNow.behaviorSubject
        else -> (t as Array<*>).all { b -> b as Boolean }
    }
}
