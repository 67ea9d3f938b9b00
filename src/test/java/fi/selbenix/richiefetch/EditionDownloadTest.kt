/*
 * Drives Fetch through whole edition downloads with no real network. The test's
 * IFileDownloadFactory reads each URL as a local file path, copies that file to the requested
 * destination, records the URL in requests and reports success with status 200. Each test builds a
 * server folder under a TemporaryFolder and calls Fetch.startDownloadingManifest with a delegate.
 * It then waits on a CountDownLatch that the delegate's success or failure callback counts down.
 * Fetch's RunnableQueue arguments run on single-thread scheduled executors, except the clean-up
 * queue of the second test, which the test runs by hand.
 */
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
import org.junit.Assert.assertFalse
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
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/** E-paper edition download: an edition's manifest of files is fetched into the edition's folder. */
@RunWith(RobolectricTestRunner::class)
class EditionDownloadTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Each call makes a new single-thread executor, so every queue runs its work in posting order
     * on its own thread, and postDelayed keeps its delay.
     */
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
    /**
     * URL(url).path gives the local path that copyTo reads, and overwrite = true lets a repeated
     * fetch replace an existing file. The copy and the success callback both run inside start, on
     * the caller's thread. The factory's third argument is ignored.
     */
    private val network = IFileDownloadFactory { url, destinationPath, _ ->
        object : IFileDownload {
            override fun start(listener: FileDownloadListener) {
                // Guarded because start may be called from Fetch's worker threads rather than the
                // test thread.
                synchronized(requests) { requests += url }
                File(URL(url).path).copyTo(File(destinationPath), overwrite = true)
                listener.onSucceedDownloadToPath(this, destinationPath, 200)
            }
            // The copy has already finished when start returns, so this download has nothing left
            // to cancel.
            override fun cancel() {}
        }
    }

    /**
     * Every member throws IllegalStateException through error, so any call Fetch makes into this
     * object fails the test.
     */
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
        // The server folder's file: URI is the base, so a path such as pages/1.jpg resolves to a
        // file URL under server that the network copies.
        val manifest = ManifestParser.parseManifest(
            """{"files": [
                {"path": "pages/1.jpg", "hash": "h1", "size": 8},
                {"path": "pages/2.jpg", "hash": "h2", "size": 9}]}""",
            server.toURI().toString()
        )
        // The third queue, the sixth argument, is the one the second test replaces with its
        // hand-run clean-up queue.
        val fetch = Fetch(
            tmp.newFolder("base"), tmp.newFolder("temp"), noQueue,
            Executors.newSingleThreadExecutor(), queue(), queue(), queue(), network
        )
        val edition = File(tmp.root, "edition")
        val done = CountDownLatch(1)
        var succeeded = false
        var total = 0L
        val downloaded = mutableListOf<String>()
        // CountDownLatch makes writes done before countDown visible after await returns, so the
        // test thread can read total, downloaded and succeeded.
        fetch.startDownloadingManifest(manifest, edition.absolutePath, object : Download.DownloadDelegate {
            override fun onDownloadProgress(download: Download, downloadedBytes: Long, totalByteCount: Long) {
                total = totalByteCount
            }
            override fun onFileDownloadedToRelativePath(download: Download, relativeArtifactPath: String) {
                downloaded += relativeArtifactPath
            }
            // A failure also ends the wait, so the test fails at once on succeeded instead of
            // waiting out the ten-second timeout.
            override fun onDownloadFail(download: Download, exception: Exception?) { done.countDown() }
            override fun onDownloadSuccess(download: Download) {
                succeeded = true
                done.countDown()
            }
        })

        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertTrue(succeeded)
        // 17 is the sum of the manifest's declared sizes, 8 + 9, which are the byte lengths of
        // "page one" and "page two!".
        assertEquals(17L, total)
        // Compared as a set because the order in which the files finish is not asserted.
        assertEquals(setOf("pages/1.jpg", "pages/2.jpg"), downloaded.toSet())
        assertEquals("page one", File(edition, "pages/1.jpg").readText())
        assertEquals("page two!", File(edition, "pages/2.jpg").readText())
        // One request per manifest file means neither file was fetched twice.
        assertEquals(2, requests.size)
    }

    /** A download started within the ten minutes after the last one ended keeps its files when that clean-up falls due. */
    @Test
    fun aDownloadStartedBeforeTheCleanUpKeepsItsManifest() {
        val server = tmp.newFolder("server")
        File(server, "1.jpg").writeText("page one")
        File(server, "2.jpg").writeText("page two!")
        // Only the second edition's manifest comes from a file, and it lists only 2.jpg.
        File(server, "manifest.json").writeText("""{"files": [{"path": "2.jpg", "hash": "h2", "size": 9}]}""")
        // Runnables posted here, delayed or not, are only collected, so a clean-up runs only when
        // the test runs it, and its delay is ignored.
        val cleanUps = mutableListOf<Runnable>()
        val cleanUpQueue = object : RunnableQueue {
            override fun post(runnable: Runnable) { cleanUps += runnable }
            override fun postDelayed(delayMillis: Long, runnable: Runnable) { cleanUps += runnable }
        }
        // The clean-up falls due while the second edition's manifest lies fetched in the temp folder.
        val slowNetwork = IFileDownloadFactory { url, destinationPath, prioritized ->
            if (!url.endsWith("manifest.json")) network.getFileDownload(url, destinationPath, prioritized)
            else object : IFileDownload {
                // copyTo without overwrite throws if the manifest is already there. The clean-ups
                // run after the copy and before success is reported. toList iterates over a copy,
                // so a clean-up that posts another runnable does not change the list during the
                // loop.
                override fun start(listener: FileDownloadListener) {
                    File(URL(url).path).copyTo(File(destinationPath))
                    cleanUps.toList().forEach { it.run() }
                    listener.onSucceedDownloadToPath(this, destinationPath, 200)
                }
                override fun cancel() {}
            }
        }
        val fetch = Fetch(
            tmp.newFolder("base"), tmp.newFolder("temp"), noQueue,
            Executors.newSingleThreadExecutor(), queue(), queue(), cleanUpQueue, slowNetwork
        )
        val first = Outcome()
        fetch.startDownloadingManifest(
            ManifestParser.parseManifest("""{"files": [{"path": "1.jpg", "hash": "h1", "size": 8}]}""", server.toURI().toString()),
            File(tmp.root, "first").absolutePath, first
        )
        // The second download starts only after the first has ended successfully.
        assertTrue(first.done.await(10, TimeUnit.SECONDS) && first.succeeded)

        val second = Outcome()
        val edition = File(tmp.root, "second")
        // This overload takes the manifest's URL and a path to fetch it to, so the manifest itself
        // goes through slowNetwork.
        fetch.startDownloadingManifest(
            File(server, "manifest.json").toURI().toString(), File(tmp.root, "second.manifest").absolutePath,
            edition.absolutePath, second
        )
        assertTrue(second.done.await(10, TimeUnit.SECONDS))
        assertTrue(second.succeeded)
        assertEquals("page two!", File(edition, "2.jpg").readText())
    }

    /** An edition download cancelled at once fetches none of its files. */
    @Test
    fun aCancelledEditionDownloadFetchesNoFiles() {
        val server = tmp.newFolder("server")
        File(server, "1.jpg").writeText("page one")
        // These two executors are kept in variables so the test can block and drain them.
        val files = Executors.newSingleThreadExecutor()
        val callbacks = Executors.newSingleThreadScheduledExecutor()
        val fetch = Fetch(
            tmp.newFolder("base"), tmp.newFolder("temp"), noQueue,
            files, queueOn(callbacks), queue(), queue(), network
        )
        val gate = CountDownLatch(1)
        // Occupies the files executor's only thread, so file work that Fetch queues there waits
        // until cancel has been called.
        files.execute { gate.await() }
        val edition = File(tmp.root, "edition")
        fetch.startDownloadingManifest(
            ManifestParser.parseManifest("""{"files": [{"path": "1.jpg", "hash": "h1", "size": 8}]}""", server.toURI().toString()),
            edition.absolutePath, Outcome()
        ).cancel()
        gate.countDown()
        // Each get returns once everything queued before it on that single thread has run. Five
        // rounds on both executors let work that one posts to the other finish.
        repeat(5) {
            files.submit {}.get()
            callbacks.submit {}.get()
        }
        // requests belongs to this test instance, so zero means no file was requested at all.
        assertEquals(0, requests.size)
        assertFalse(File(edition, "1.jpg").exists())
    }

    /**
     * Same as queue(), but on an executor the test holds and can flush.
     */
    private fun queueOn(executor: ScheduledExecutorService) = object : RunnableQueue {
        override fun post(runnable: Runnable) { executor.execute(runnable) }
        override fun postDelayed(delayMillis: Long, runnable: Runnable) {
            executor.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * A delegate that records only whether the download ended and whether it succeeded.
     */
    private class Outcome : Download.DownloadDelegate {
        val done = CountDownLatch(1)
        /**
         * Written on a callback thread and read on the test thread.
         */
        @Volatile var succeeded = false
        override fun onDownloadProgress(download: Download, downloadedBytes: Long, totalByteCount: Long) {}
        override fun onFileDownloadedToRelativePath(download: Download, relativeArtifactPath: String) {}
        override fun onDownloadFail(download: Download, exception: Exception?) { done.countDown() }
        override fun onDownloadSuccess(download: Download) {
            succeeded = true
            done.countDown()
        }
    }
}
