/*
 * Checks CreditsUtils.isEndCredits against a MediaXml from clip(), which varies only the
 * end-credits mark in seconds and the media type, over a 600 s clip; the first two Progress values
 * are milliseconds.
 */
package fi.pridarel.player2.players.businesslogic

import fi.pridarel.core.gatling.data.MediaXml
import fi.pridarel.player2.data.Progress
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Video with ads and casting: the next clip is offered once playback reaches the end credits. */
class CreditsUtilsTest {

    private fun clip(endCreditsSeconds: Int, type: MediaXml.MediaType = MediaXml.MediaType.video_clip) =
        MediaXml(7, 7, 7, "clip", "", "", 600, endCreditsSeconds, "", type, false, 0, "", "",
                "", 1, hashMapOf(), "", arrayListOf(), arrayListOf(), hashMapOf(), "", "", "", "", "")

    @Test
    fun endCreditsStartAtTheMarkOrInTheLast30Seconds() {
        // With the mark at 500 s, 499 s is still before it and 500 s is on it; with the mark at 0,
        // the last 30 s of 600 begin at 570 s, so 569 s is not yet credits.
        assertFalse(CreditsUtils.isEndCredits(clip(500), Progress(499_000, 600_000, false)))
        assertTrue(CreditsUtils.isEndCredits(clip(500), Progress(500_000, 600_000, false)))
        assertFalse(CreditsUtils.isEndCredits(clip(0), Progress(569_000, 600_000, false)))
        assertTrue(CreditsUtils.isEndCredits(clip(0), Progress(570_000, 600_000, false)))
    }

    @Test
    fun liveStreamsHaveNoEndCredits() {
        // Even at the very end of the clip, the live type gives false.
        assertFalse(CreditsUtils.isEndCredits(clip(0, MediaXml.MediaType.video_live), Progress(600_000, 600_000, true)))
    }
}
