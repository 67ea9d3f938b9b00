/*
 * Checks MediaXml's parsers on jsoup XML: parseBreaks flattens every Breaks element's comma list
 * into one ordered list of ints, and parseMediaType maps a name to a MediaType or throws
 * ParsingException.
 */
package fi.pridarel.core.gatling.data

import fi.pridarel.core.base.utils.ParsingException
import org.jsoup.Jsoup
import org.jsoup.parser.Parser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** Video with ads: the midroll ad breaks and the media type come from the media xml. */
class MediaXmlAdBreaksTest {

    @Test
    fun midrollBreaksAreReadInOrderSkippingBadEntries() {
        // Spaces and empty entries are dropped, as is the non-number x; the second element's 120
        // follows the first's values.
        val xml = "<Playback><Breaks>30, 60,,90,</Breaks><Breaks>x,120</Breaks></Playback>"
        val breaks = Jsoup.parse(xml, "", Parser.xmlParser()).select("Breaks")
        assertEquals(listOf(30, 60, 90, 120), MediaXml.parseBreaks(breaks))
    }

    @Test
    fun mediaTypeIsParsedOrRefused() {
        assertEquals(MediaXml.MediaType.video_episode, MediaXml.parseMediaType("video_episode"))
        assertThrows(ParsingException::class.java) { MediaXml.parseMediaType("audio_book") }
    }
}
