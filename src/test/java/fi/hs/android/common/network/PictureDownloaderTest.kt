package fi.hs.android.common.network

import fi.fenravo.snap.app.StandInBackend
import fi.hs.android.common.api.network.PictureBaseDir
import fi.hs.android.common.api.network.PictureDownloader
import fi.hs.android.database.boa.BoaPictureModel
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Pictures are stored from the content server (backend/article) through the app's network, once; a missing one fails. */
@RunWith(RobolectricTestRunner::class)
class PictureDownloaderTest {

    @Test
    fun syncStoresPicturesOnceAndFailsOnMissingOnes() = StandInBackend(StandInBackend.testData("article")).use { backend ->
        val context = RuntimeEnvironment.getApplication()
        // The backend's own copies of the pictures, against which the stored bytes are compared.
        val pictures = File(StandInBackend.testData("article"), "content/pictures")
        val downloader = GlobalContext.get().get<PictureDownloader>()
        val dir = PictureBaseDir(File(context.cacheDir, "pictures-test"))
        val base = "http://localhost:8080/pictures"
        // The {width} placeholder is filled by the downloader: the request log shows it asked for
        // 640 in its place. The square flag picks squareUrl instead.
        val picture = BoaPictureModel(_id = "1", url = "$base/{width}/p1.png", squareUrl = "$base/square/p2.png")

        assertTrue(downloader.sync(picture, dir, square = false))
        // The same picture again still reports true, but the count of p1 requests below stays at
        // one.
        assertTrue(downloader.sync(picture, dir, square = false))
        assertTrue(downloader.sync(picture, dir, square = true))
        // Picture "2" has no squareUrl and its file is not on the server, so the sync fails and no
        // file is left behind.
        assertFalse(downloader.sync(BoaPictureModel(_id = "2", url = "$base/{width}/missing.png"), dir, square = false))

        // A failed request is tried once more for a cached copy.
        val requested = backend.requests.map { it.split(' ')[1] }
        // distinct drops the repeated request for the missing picture and keeps the order in which
        // each address was first asked.
        assertEquals(listOf("localhost:8080/pictures/640/p1.png", "localhost:8080/pictures/square/p2.png",
            "localhost:8080/pictures/640/missing.png"), requested.distinct())
        assertEquals(1, requested.count { it == "localhost:8080/pictures/640/p1.png" })
        assertArrayEquals(File(pictures, "p1.png").readBytes(), dir.pictureFile("1", false).readBytes())
        assertArrayEquals(File(pictures, "p2.png").readBytes(), dir.pictureFile("1", true).readBytes())
        assertFalse(dir.pictureFile("2", false).exists())
    }

    @Test
    fun syncFailsWhenThePictureCannotBeStored() = StandInBackend(StandInBackend.testData("article")).use {
        val context = RuntimeEnvironment.getApplication()
        val downloader = GlobalContext.get().get<PictureDownloader>()
        // The storage folder cannot be made: a file stands in its place.
        val dir = PictureBaseDir(File(File(context.cacheDir, "not-a-folder").apply { writeText("") }, "pictures"))
        val picture = BoaPictureModel(_id = "1", url = "http://localhost:8080/pictures/{width}/p1.png")

        // The server holds p1, so only the storage step can make this sync fail.
        assertFalse(downloader.sync(picture, dir, square = false))
    }
}
