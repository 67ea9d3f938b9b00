/*
 * Provides one mapping function whose behaviour depends on the private constructor id. INSTANCE
 * (id 0) reads contentStarted from a ContentPlayer, and progressVariant reads max from a Progress.
 */
package fi.pridarel.player2.players.businesslogic

import fi.pridarel.player2.data.Progress
import fi.pridarel.player2.players.content.ContentPlayer
import io.reactivex.functions.Function

class ContentStartedOrProgressMax private constructor(private val classId: Int) : Function<Any, Any> {

    companion object {
        public val INSTANCE = ContentStartedOrProgressMax(0)
        public val progressVariant = ContentStartedOrProgressMax(1)
    }

    override fun apply(t: Any): Any = when(classId) {
        0 -> (t as ContentPlayer).contentStarted
        else -> (t as Progress).max
    }
}
