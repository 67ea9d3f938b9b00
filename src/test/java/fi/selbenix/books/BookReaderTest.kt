package fi.selbenix.books

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import fi.hs.android.article.liesInWindow
import fi.hs.android.issues.idleUntil
import fi.hs.android.issues.texts
import fi.selbenix.common.Guid
import fi.selbenix.common.files.AtomicFileDataStore
import fi.selbenix.maggio.reader.loading.CryptorDataProcessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL

/** The book reader: a downloaded book opens with its title, laid out into pages. */
@RunWith(RobolectricTestRunner::class)
class BookReaderTest {
    private val context = RuntimeEnvironment.getApplication()
    private val guid = Guid.newGuid("5d0c8f7e-2b3a-4c1d-9e6f-7a8b9c0d1e2f")!!
    private val bookUrl = URL("https://books.example/5d0c8f7e/book")

    private val book = """{"title": "Seitsemän veljestä", "chapters": [
        {"title": "Ensimmäinen luku", "paragraphs": ["Jukolan talo, eteläisessä Hämeessä.", "Sen läheisin ympäristö on kivinen tanner."]},
        {"title": "Toinen luku", "paragraphs": ["Oli kaunis aamu."]}]}"""

    /** The book's folder as a finished download leaves it: its metadata and its files, encrypted for this device. */
    private fun downloadedBook(directory: File) {
        File(directory, "contents").mkdirs()
        Metadata(guid, AtomicFileDataStore(File(directory, "metadata"))).apply { setUrl(bookUrl); setArchiveVersion(1); save() }
        val encrypter = DRM(context).extractedFileEncryptorProvider().provider(bookUrl)
        mapOf("book.book" to book, "book.text" to "[]", "book.bitmap" to "[]").forEach { (name, data) ->
            File(directory, "contents/$name").writeBytes(encrypter.dataProcessor().processOnlyChunk(data.toByteArray()))
        }
    }

    @Test
    fun downloadedBookOpensWithItsPages() {
        // As the book library starts: the epub library finds the downloaded book on the disk.
        val library = LibraryProvider.initializeLibrary(context, GlobalContext.get().get())
        downloadedBook(library.pathForGuid(guid))
        library.startLoadingBooksFromDisk()
        assertTrue(idleUntil { library.hasLoadedBooksFromDisk() })

        val activity = Robolectric.buildActivity(ReadingActivity::class.java,
            library.getBook(guid)!!.intentForReadingActivity(context)).setup().get()
        // Each chapter starts a page: the reader is on the first of at least two.
        val pageNumber = Regex("1 / (\\d+)")
        assertTrue(idleUntil { texts(activity.window.decorView).any { pageNumber.matches(it) } })
        val pages = texts(activity.window.decorView).firstNotNullOf { pageNumber.matchEntire(it) }.groupValues[1].toInt()
        assertTrue(pages >= 2)
        assertEquals("Seitsemän veljestä", activity.title)
        // The bar's button to the reading settings shows its word and lies in the window with a size.
        val settings = activity.findViewById<TextView>(R.id.themeButton)
        assertEquals("Settings", settings.text.toString())
        assertTrue(liesInWindow(settings))
        // It opens the reading settings: the 11 font-size buttons lie in one row, which lies in the dialog's window.
        settings.performClick()
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView.also { d -> idleUntil { d.width > 0 } }
        val fonts = dialog.findViewById<ViewGroup>(R.id.fontSizeButtonContainer)
        val row = fonts.parent as View
        assertTrue(fonts.childCount == 11 && (0 until 11).all { fonts.getChildAt(it).run { top == 0 && height > 0 && height == fonts.height } })
        assertTrue(liesInWindow(row))
    }

    /** A tar archive of the given files, as a book's download holds them. */
    private fun tar(vararg files: Pair<String, String>) = ByteArrayOutputStream().apply {
        files.forEach { (name, text) ->
            val data = text.toByteArray()
            write(ByteArray(512).also { name.toByteArray().copyInto(it); "%011o".format(data.size).toByteArray().copyInto(it, 124); it[156] = '0'.code.toByte() })
            write(data + ByteArray((512 - data.size % 512) % 512))
        }
        write(ByteArray(1024))
    }.toByteArray()

    @Test
    fun archiveExtractsAgainOverTheFilesOfAnEarlierExtraction() {
        // A continued download extracts the book's archive again, though its earlier extraction left its files in place.
        val (key, iv) = "0f".repeat(32) to "a5".repeat(16)
        val archive = File(context.filesDir, "download.archive")
        val contents = File(context.filesDir, "contents")
        for (version in listOf("1", "2")) {
            archive.writeBytes(CryptorDataProcessor.newAESPKCS5PaddingEncryptor(iv, key).processOnlyChunk(tar("book.book" to book, "version" to version)))
            assertTrue(TarExtractor().extract(archive, contents, CryptorDataProcessor.newAESPKCS5PaddingDecryptor(iv, key),
                DRM(context).extractedFileEncryptorProvider().provider(bookUrl)))
        }
        val decrypter = DRM(context).extractedFileDecryptorProvider().provider(bookUrl).dataProcessor()
        assertEquals("2", String(decrypter.processOnlyChunk(File(contents, "version").readBytes())))
    }

    @Test
    fun adAfterTheLastSectionOfAChapterStandsBeforeTheNextChapter() {
        fun entry(id: String, chapter: Int, children: String = "[]") = """{"name": "$id", "targetIdentifier": "$id", "children": $children,
            "target": {"chapterIndex": $chapter, "paragraphIndex": 0, "spanIndex": 0, "characterIndex": 0}}"""
        val toc = TocParser.parseTocFromJSONString("[${entry("luku1", 0, "[${entry("osa1", 1)}, ${entry("osa2", 2)}]")}, ${entry("luku2", 3)}]")!!
        val marker = AdPositionConverter.positionMarker(AdPosition("osa2", AdPosition.RelativePosition.RELATIVE_POSITION_AFTER), toc)
        assertEquals(toc.topLevelEntries[1].positionMarker, marker)
    }
}
