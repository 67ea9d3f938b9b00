package fi.hs.android.common.network

import com.sun.net.httpserver.HttpServer
import fi.hs.android.common.R
import fi.hs.android.common.api.network.PictureBaseDir
import fi.hs.android.common.api.network.PictureDownloader
import fi.hs.android.database.boa.BoaPictureModel
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Pictures are stored from the server through the app's network, once, with the app's user agent; a missing one fails. */
@RunWith(RobolectricTestRunner::class)
class PictureDownloaderTest {

    @Test
    fun syncStoresPicturesOnceAndFailsOnMissingOnes() {
        val context = RuntimeEnvironment.getApplication()
        val requests = CopyOnWriteArrayList<Pair<String, String>>()
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            requests += exchange.requestURI.path to exchange.requestHeaders.getFirst("User-Agent")
            val body = exchange.requestURI.path.toByteArray()
            if (exchange.requestURI.path.startsWith("/missing")) exchange.sendResponseHeaders(404, -1)
            else exchange.sendResponseHeaders(200, body.size.toLong()).also { exchange.responseBody.write(body) }
            exchange.close()
        }
        server.start()
        try {
            val base = "http://localhost:${server.address.port}"
            val downloader = GlobalContext.get().get<PictureDownloader>()
            val dir = PictureBaseDir(File(context.cacheDir, "pictures-test"))
            val picture = BoaPictureModel(_id = "1", url = "$base/p/{width}/1.jpg", squareUrl = "$base/sq/1.jpg")

            assertTrue(downloader.sync(picture, dir, square = false))
            assertTrue(downloader.sync(picture, dir, square = false))
            assertTrue(downloader.sync(picture, dir, square = true))
            assertFalse(downloader.sync(BoaPictureModel(_id = "2", url = "$base/missing/2.jpg"), dir, square = false))

            // A failed request is tried once more for a cached copy.
            assertEquals(listOf("/p/640/1.jpg", "/sq/1.jpg", "/missing/2.jpg"), requests.map { it.first }.distinct())
            assertEquals(1, requests.count { it.first == "/p/640/1.jpg" })
            assertArrayEquals("/p/640/1.jpg".toByteArray(), dir.pictureFile("1", false).readBytes())
            assertArrayEquals("/sq/1.jpg".toByteArray(), dir.pictureFile("1", true).readBytes())
            assertFalse(dir.pictureFile("2", false).exists())
            val agent = requests.first().second
            assertTrue(agent, agent.startsWith("snap-app ${context.getString(R.string.web_view_agent_app_name)}/1.0[1] (") &&
                agent.contains("; Android "))
        } finally {
            server.stop(0)
        }
    }
}
