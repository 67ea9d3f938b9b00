/*
 * Checks two things the readers take from the services: that the shared Gson turns a server
 * timestamp with six fractional digits into a Date that keeps its millisecond part, and that Unzip
 * reports failure on a cut-off archive and leaves the destination folder empty.
 */
package fi.selbenix.common

import fi.selbenix.common.appconfig.GsonProvider
import fi.selbenix.common.extraction.Unzip
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.ByteArrayOutputStream
import java.time.Instant
import java.util.Date
import java.util.Random
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** What the readers take from the services: dates in their JSON, and archives unpacked to the disk. */
class ServerFilesTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun aMicrosecondTimeFromTheServerKeepsItsSecond() {
        // Date holds only milliseconds, so .123456 must come back as .123; read as 123456
        // milliseconds it would land about two minutes late.
        val time = GsonProvider.defaultGson.fromJson("\"2024-05-03T06:00:00.123456Z\"", Date::class.java)
        assertEquals(Instant.parse("2024-05-03T06:00:00.123Z"), time.toInstant())
    }

    @Test
    fun anArchiveCutOffInAFileLeavesNoPartOfItBehind() {
        val zip = ByteArrayOutputStream()
        ZipOutputStream(zip).use {
            it.putNextEntry(ZipEntry("page.jpg"))
            // Random(1) is seeded, so the bytes are the same on every run, and random bytes barely
            // compress, so cutting the zip at 50,000 bytes falls inside the entry's data.
            it.write(ByteArray(100_000).also(Random(1)::nextBytes))
        }
        // The download ended halfway through the page.
        val archive = tmp.newFile("ad.zip").apply { writeBytes(zip.toByteArray().copyOf(50_000)) }
        val destination = tmp.newFolder("ad")

        assertFalse(Unzip().extract(archive, destination))
        // No partial page.jpg may remain after the failed extraction.
        assertEquals(emptyList<String>(), destination.list()!!.toList())
    }
}
