/*
 * Decides whether the current content is inside the window where its position is saved: the result
 * is true only when CreditsUtils reports the content as ending, long enough and not finished.
 */
package fi.pridarel.player2.players.businesslogic

import fi.pridarel.core.gatling.data.MediaXml
import fi.pridarel.player2.data.Progress

import io.reactivex.functions.BiFunction

class VideoSavePeriodsCombiner<T1 : Any, T2 : Any, R : Any> : BiFunction<T1, T2, R> {
    override fun apply(mutableItem: T1, mutableListItem: T2): R {
        val currentContent: MediaXml = mutableItem as MediaXml
        val progress = mutableListItem as Progress
        // All three conditions must hold, so a finished item yields false even while it is ending.
        val finishedContentOrLongEnoughOrEnding: Boolean = CreditsUtils.currentContentIsEnding(currentContent,
            progress) &&
                CreditsUtils.currentContentIsLongEnough(currentContent, progress) &&
                !CreditsUtils.isFinishedContent(currentContent, progress)
        return finishedContentOrLongEnoughOrEnding as R
    }
}
