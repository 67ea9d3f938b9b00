package fi.selbenix.richiefetch

import fi.selbenix.ads.interfaces.EventStorePlugin
import fi.selbenix.ads.interfaces.IAppdataNetworking
import fi.selbenix.common.interfaces.RunnableQueue
import fi.selbenix.common.interfaces.UrlDownloadFactory
import fi.selbenix.common.urldownload.URLDownload
import fi.selbenix.richiefetch.download.Download
import fi.selbenix.richiefetch.download.FileDownloadListener
import fi.selbenix.richiefetch.download.IFileDownload
import fi.selbenix.richiefetch.download.IFileDownloadFactory
import fi.selbenix.richiefetch.manifest.ManifestParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** E-paper edition download: an edition's manifest of files is fetched into the edition's folder. */
@RunWith(RobolectricTestRunner::class)
class EditionDownloadTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun queue(): RunnableQueue {
        val executor = Executors.newSingleThreadScheduledExecutor()
        return object : RunnableQueue {
            override fun post(runnable: Runnable) { executor.execute(runnable) }
            override fun postDelayed(delayMillis: Long, runnable: Runnable) {
                executor.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS)
            }
        }
    }

    /** The network: a file URL is "downloaded" by copying it; requests are counted. */
    private val requests = mutableListOf<String>()
    private val network = IFileDownloadFactory { url, destinationPath, _ ->
        object : IFileDownload {
            override fun start(listener: FileDownloadListener) {
                synchronized(requests) { requests += url }
                File(URL(url).path).copyTo(File(destinationPath), overwrite = true)
                listener.onSucceedDownloadToPath(this, destinationPath, 200)
            }
            override fun cancel() {}
        }
    }

    private val noQueue = object : IAppdataNetworking() {
        override fun queueDownload(download: URLDownload) = error("unused")
        override fun queueDownload(download: URLDownload, shouldPrioritize: Boolean) = error("unused")
        override fun prioritizeDownloadWithCancellationOfPreviousInstances(urlDownload: URLDownload) = error("unused")
        override fun cancelAllDownloads() = error("unused")
        override fun getUrlDownloadFactory(): UrlDownloadFactory = error("unused")
        override fun downloadToFile(url: URL, destinationFile: File): URLDownload = error("unused")
        override fun downloadToMemory(url: URL): URLDownload = error("unused")
        override fun getEventStorePlugin(): EventStorePlugin = error("unused")
        override fun setSendNetworkAnalytics(sendAnalytics: Boolean) = error("unused")
    }

    @Test
    fun editionFilesAreDownloadedIntoTheEditionFolder() {
        val server = tmp.newFolder("server")
        File(server, "pages").mkdirs()
        File(server, "pages/1.jpg").writeText("page one")
        File(server, "pages/2.jpg").writeText("page two!")
        val manifest = ManifestParser.parseManifest(
            """{"files": [
                {"path": "pages/1.jpg", "hash": "h1", "size": 8},
                {"path": "pages/2.jpg", "hash": "h2", "size": 9}]}""",
            server.toURI().toString()
        )
        val fetch = Fetch(
            tmp.newFolder("base"), tmp.newFolder("temp"), noQueue,
            Executors.newSingleThreadExecutor(), queue(), queue(), queue(), network
        )
        val edition = File(tmp.root, "edition")
        val done = CountDownLatch(1)
        var succeeded = false
        var total = 0L
        val downloaded = mutableListOf<String>()
        fetch.startDownloadingManifest(manifest, edition.absolutePath, object : Download.DownloadDelegate {
            override fun onDownloadProgress(download: Download, downloadedBytes: Long, totalByteCount: Long) {
                total = totalByteCount
            }
            override fun onFileDownloadedToRelativePath(download: Download, relativeArtifactPath: String) {
                downloaded += relativeArtifactPath
            }
            override fun onDownloadFail(download: Download, exception: Exception?) { done.countDown() }
            override fun onDownloadSuccess(download: Download) {
                succeeded = true
                done.countDown()
            }
        })

        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertTrue(succeeded)
        assertEquals(17L, total)
        assertEquals(setOf("pages/1.jpg", "pages/2.jpg"), downloaded.toSet())
        assertEquals("page one", File(edition, "pages/1.jpg").readText())
        assertEquals("page two!", File(edition, "pages/2.jpg").readText())
        assertEquals(2, requests.size)
    }
}
