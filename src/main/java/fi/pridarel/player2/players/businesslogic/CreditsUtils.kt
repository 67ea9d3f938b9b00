/*
 * Decides from media metadata and playback progress whether playback has reached end credits or
 * counts as finished. Both checks subtract a fixed audio or video margin from progress.max to get
 * a threshold. They use the metadata end-credits position instead when it lies strictly between
 * zero and that threshold. They then compare progress.current against the chosen value, and only
 * for non-live content. The finished check also requires video to be longer than a short clip.
 */
package fi.pridarel.player2.players.businesslogic

import fi.pridarel.core.gatling.data.MediaXml
import fi.pridarel.player2.data.Progress
import java.util.concurrent.TimeUnit

object CreditsUtils {

    @JvmField val AUDIO_END_CREDITS_TIME_THRESHOLD = TimeUnit.SECONDS.toMillis(10)
    @JvmField val VIDEO_END_CREDITS_TIME_THRESHOLD = TimeUnit.SECONDS.toMillis(30)

    @JvmField val AUDIO_FINISHED_TIME_THRESHOLD = TimeUnit.SECONDS.toMillis(10)
    @JvmField val VIDEO_FINISHED_TIME_THRESHOLD = TimeUnit.SECONDS.toMillis(120)

    @JvmField val VIDEO_METADATA_FINISHED_TIME_DECREMENT = TimeUnit.SECONDS.toMillis(60)
    @JvmField val CLIP_TIME_THRESHOLD = TimeUnit.SECONDS.toMillis(5 * 60)

    /**
     * Only non-live, valid content with a non-zero max qualifies, so the initial progress of zero
     * never triggers credits.
     */
    fun currentContentIsEnding(metadata: MediaXml, progress: Progress): Boolean =
        !metadata.isLive() && progress.max != 0 && metadata.isValidContent()

    /**
     * Audio passes at any length, while video must exceed 300000 ms.
     */
    fun currentContentIsLongEnough(metadata: MediaXml, progress: Progress): Boolean =
        metadata.isAudio() || progress.max > CLIP_TIME_THRESHOLD

    /**
     * For example, video with max 3600000 and endCreditsSeconds 3000 gives a threshold of 3000000,
     * below the fixed 3570000. With endCreditsSeconds 0, the fixed 3570000 is used.
     */
    fun isEndCredits(metadata: MediaXml, progress: Progress): Boolean {
        val endCredits = TimeUnit.SECONDS.toMillis(metadata.endCreditsSeconds.toLong())
        val threshold: Long
        threshold = if (metadata.isAudio()) {
            progress.max - AUDIO_END_CREDITS_TIME_THRESHOLD
        } else {
            progress.max - VIDEO_END_CREDITS_TIME_THRESHOLD
        }
        // Metadata end credits position is used only when it lies before the fixed threshold
        val actualThreshold = if (endCredits in 1 until threshold) endCredits else threshold

        return currentContentIsEnding(metadata, progress) && progress.current >= actualThreshold
    }

    fun isFinishedContent(metadata: MediaXml, progress: Progress): Boolean {
        val endCredits: Long
        endCredits = if (metadata.isAudio()) {
            TimeUnit.SECONDS.toMillis(metadata.endCreditsSeconds.toLong())
        } else {
            // For video, the metadata position moves 60 s earlier, so 3000 s becomes 2940000.
            // Values of 60 s or less drop to zero or below and fall back to the fixed threshold.
            TimeUnit.SECONDS.toMillis(metadata.endCreditsSeconds.toLong()) - VIDEO_METADATA_FINISHED_TIME_DECREMENT
        }

        val threshold: Long
        threshold =
            if (metadata.isAudio()) {
                progress.max - AUDIO_FINISHED_TIME_THRESHOLD
            } else {
                progress.max - VIDEO_FINISHED_TIME_THRESHOLD
            }
        val actualThreshold = if (endCredits in 1 until threshold) endCredits else threshold

        return currentContentIsEnding(metadata, progress) &&
            currentContentIsLongEnough(metadata, progress) &&
            progress.current >= actualThreshold
    }

}
