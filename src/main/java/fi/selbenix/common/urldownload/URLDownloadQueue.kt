/*
 * Runs URL downloads through a bounded queue that sends each one as a Cronet request. Queueing,
 * prioritizing, canceling and completion callbacks each post a task to one background executor,
 * and those tasks change the waiting deque and the running list. startNextDownload takes from the
 * front of the deque while fewer downloads run than the concurrency limit, then builds and starts
 * a request for it. Each completion removes that download from the running list and schedules the
 * next one. The engine and request factory are created by the first task the constructor posts, so
 * later tasks find them set when the executor runs tasks in order, as the default single-thread
 * executor does.
 */
package fi.selbenix.common.urldownload

import android.content.Context
import fi.selbenix.common.Log
import fi.selbenix.common.interfaces.IUrlDownloadQueue
import fi.selbenix.common.interfaces.UrlDownloadFactory
import java.io.File
import java.net.URL
import java.util.ArrayDeque
import java.util.Deque
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import org.chromium.net.CronetEngine

class URLDownloadQueue : IUrlDownloadQueue, CronetRequestCompletionListener {
    private var mCronetEngine: CronetEngine? = null
    private var mRequestFactory: CronetRequestFactory? = null
    /**
     * Limit on running downloads, checked by startNextDownload; setMaxConcurrentDownloads ignores
     * values below 1.
     */
    private var mMaxConcurrency = 10
    /**
     * Waiting downloads: prioritized ones go to the front, others to the back, and
     * startNextDownload takes from the front.
     */
    private val mURLDownloads: Deque<URLDownload> = ArrayDeque()
    private val mRunningURLDownloads: MutableList<URLDownload> = ArrayList()
    private val mName: String
    private val mBackgroundExecutor: Executor
    private val mUrlDownloadFactory: UrlDownloadFactory

    constructor(
        name: String, backgroundExecutor: Executor, context: Context,
        urlDownloadFactory: UrlDownloadFactory,
    ) {
        mName = name
        mBackgroundExecutor = backgroundExecutor
        mUrlDownloadFactory = urlDownloadFactory
        initHttpClient(context)
    }

    /**
     * Supplies a factory that builds plain URLDownloads for file or memory targets, then reaches
     * the main constructor through the overload that creates a single-thread executor.
     */
    constructor(name: String, context: Context) : this(
        name,
        context,
        object : UrlDownloadFactory {
            override fun downloadToFile(url: URL, destinationFile: File): URLDownload {
                return URLDownload(url, destinationFile)
            }

            override fun downloadToMemory(url: URL): URLDownload {
                return URLDownload(url)
            }
        },
    )

    constructor(
        name: String, context: Context,
        urlDownloadFactory: UrlDownloadFactory,
    ) : this(name, Executors.newSingleThreadExecutor(), context, urlDownloadFactory)

    private fun initHttpClient(context: Context) {
        // startNextDownload uses mRequestFactory with !!, so it relies on this task having run
        // before any download starts.
        mBackgroundExecutor.execute {
            val cronetEngine: CronetEngine = CronetFactory.create(
                context,
                UrlDownloadQueueSettings.INSTANCE.isCertificatePinningDisabled,
            )
            mCronetEngine = cronetEngine
            mRequestFactory = CronetRequestFactory(
                cronetEngine,
                Executors.newSingleThreadExecutor(),
                this
            )
        }
    }

    @Synchronized
    override fun cancelAllDownloads() {
        // Both collections are copied and cleared before canceling, so the loops run over
        // snapshots; running downloads are canceled before queued ones.
        mBackgroundExecutor.execute {
            val queued: List<URLDownload>
            val running: List<URLDownload>
            queued = ArrayList(mURLDownloads)
            running = ArrayList(mRunningURLDownloads)
            mURLDownloads.clear()
            mRunningURLDownloads.clear()
            for (download in running) {
                download.cancel()
            }
            for (download in queued) {
                download.cancel()
            }
        }
    }

    fun cancelDownload(download: URLDownload) {
        mBackgroundExecutor.execute {
            Log.debug("Canceling download for URL: " + download.url)
            // Removes the download from both collections without calling cancel on it.
            mRunningURLDownloads.remove(download)
            mURLDownloads.remove(download)
        }
    }

    override fun getUrlDownloadFactory(): UrlDownloadFactory = mUrlDownloadFactory

    /**
     * Called by the request factory, which receives this queue as its listener; it frees a running
     * slot and tries to start another download.
     */
    override fun onDownloadCompleted(urlDownload: URLDownload) {
        mBackgroundExecutor.execute {
            mRunningURLDownloads.remove(urlDownload)
            startNextDownload()
        }
    }

    @Synchronized
    override fun prioritizeDownloadWithCancellationOfPreviousInstances(
        download: URLDownload,
    ) {
        mBackgroundExecutor.execute {
            // Only queued entries with an equal URL are canceled, and running ones are left alone;
            // canceled entries stay in the deque until startNextDownload skips them.
            val queuedDownloads: List<URLDownload> = ArrayList(mURLDownloads)
            for (queuedDownload in queuedDownloads) {
                if (queuedDownload.url == download.url) {
                    queuedDownload.cancel()
                }
            }
            queueDownload(download, true)
        }
    }

    @Synchronized
    override fun queueDownload(download: URLDownload) {
        queueDownload(download, false)
    }

    @Synchronized
    override fun queueDownload(download: URLDownload, prioritized: Boolean) {
        mBackgroundExecutor.execute {
            // The queue is attached and the download reset before it enters the deque.
            download.setQueue(this)
            download.reset()
            if (prioritized) {
                mURLDownloads.addFirst(download)
            } else {
                mURLDownloads.addLast(download)
            }
            startNextDownload()
        }
    }

    fun setMaxConcurrentDownloads(maxConcurrentDownloads: Int) {
        if (maxConcurrentDownloads < 1) {
            Log.warn("1 is the minimum concurrency for URLDownloadQueue")
            return
        }
        mMaxConcurrency = maxConcurrentDownloads
    }

    @Synchronized
    private fun startNextDownload() {
        mBackgroundExecutor.execute {
            // With the limit 10 and 10 downloads running, nothing starts until a completion frees
            // a slot.
            if (mRunningURLDownloads.size >= mMaxConcurrency) {
                return@execute
            }
            val download = mURLDownloads.pollFirst() ?: return@execute
            // A canceled download is dropped and the next one is scheduled instead
            if (download.isCanceled) {
                startNextDownload()
                return@execute
            }
            mRunningURLDownloads.add(download)
            download.setQueue(this)
            Log.debug("Starting download for URL: " + download.url)
            download.notifyListenerOnStart()
            val request: Request = mRequestFactory!!.request(download)
            try {
                // If start throws IllegalArgumentException, the download leaves the running list,
                // the next one is scheduled, and the exception is rethrown inside the executor
                // task.
                request.start()
            } catch (ex: IllegalArgumentException) {
                Log.error("Missing content type for URL: " + download.url)
                mRunningURLDownloads.remove(download)
                startNextDownload()
                throw ex
            }
            // Each start schedules one more attempt. With the limit 3, five queued and none
            // running, three tasks start downloads and the fourth stops at the limit check.
            startNextDownload()
        }
    }

    override fun toString(): String {
        return "URLDownloadQueue{" +
            "mURLDownloads=" + mURLDownloads +
            ", mRunningURLDownloads=" + mRunningURLDownloads +
            ", mName='" + mName + '\'' +
            ", mUrlDownloadFactory=" + mUrlDownloadFactory +
            ", mMaxConcurrency=" + mMaxConcurrency +
            '}'
    }
}
