/*
 * Downloads manifests and the files they list, wiring a layered chain of download factories and
 * keeping a registry of manifests on disk under the base directory. Each public start call wraps
 * its manifest source in a ManifestProvider, and startDownload pairs it with a DownloadSession
 * built on mDeduplicationDownloader. Every running download holds a UUID token in mDownloadTokens,
 * and once the last token is removed a delayed job empties the temporary and partial-download
 * folders. Both constructors must run initRegistry, initFolders and initDownloaders in that order,
 * because initDownloaders reads the registry and the downloaded-files folder as soon as it runs.
 */
package fi.selbenix.richiefetch

import fi.selbenix.ads.interfaces.IAppdataNetworking
import fi.selbenix.common.Helpers
import fi.selbenix.common.Log
import fi.selbenix.common.async.RunnableHandlerQueue
import fi.selbenix.common.files.AtomicFileDataStore
import fi.selbenix.common.files.RelativePathFactory
import fi.selbenix.common.interfaces.RunnableQueue
import fi.selbenix.richiefetch.download.DeduplicationDownloader
import fi.selbenix.richiefetch.download.DiskCheckingFileDownloadFactory
import fi.selbenix.richiefetch.download.Download
import fi.selbenix.richiefetch.download.DownloadSession
import fi.selbenix.richiefetch.download.FileDownloadFactory
import fi.selbenix.richiefetch.download.IFileDownload
import fi.selbenix.richiefetch.download.IFileDownloadFactory
import fi.selbenix.richiefetch.download.IManifestFileDownloadFactory
import fi.selbenix.richiefetch.download.ManifestDelegateProvider
import fi.selbenix.richiefetch.download.ManifestDownload
import fi.selbenix.richiefetch.download.ManifestFileDownload
import fi.selbenix.richiefetch.download.ManifestProvider
import fi.selbenix.richiefetch.manifest.Manifest
import fi.selbenix.richiefetch.manifest.ManifestRegistry
import java.io.File
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class Fetch {

    private val mBaseDir: File
    private val mTempDir: File
    /**
     * Null unless the second constructor injects a factory; while it is null,
     * getFileDownloadFactory builds a new FileDownloadFactory on each call.
     */
    private var mFileDownloadFactory: IFileDownloadFactory? = null
    private lateinit var mRegistry: ManifestRegistry
    private val mAppdataNetworking: IAppdataNetworking
    private lateinit var mDeduplicationDownloader: IManifestFileDownloadFactory
    /**
     * Holds one UUID for each download that has started and not yet completed; cleanup runs only
     * when this list is empty.
     */
    private val mDownloadTokens = ArrayList<UUID>()
    private lateinit var mDownloadedFilesDir: File
    private lateinit var mPartialDownloadDir: File
    private val mFileSystemExecutor: Executor
    private val mCallbackQueue: RunnableQueue
    private val mBackgroundQueue: RunnableQueue
    private val mCleanUpQueue: RunnableQueue

    /**
     * Creates its own single-thread file executor and takes a separate queue from a new
     * RunnableHandlerQueue for callbacks, background work and cleanup.
     */
    constructor(baseDir: File, tempDir: File, appdataNetworking: IAppdataNetworking) {
        mBaseDir = baseDir
        mTempDir = tempDir
        // initRegistry reads mBaseDir, so it must come after the assignment above.
        initRegistry()

        mAppdataNetworking = appdataNetworking

        mFileSystemExecutor = Executors.newSingleThreadExecutor()
        mCallbackQueue = RunnableHandlerQueue().newQueue()
        mBackgroundQueue = RunnableHandlerQueue().newQueue()
        mCleanUpQueue = RunnableHandlerQueue().newQueue()

        // Folders must be set before initDownloaders, which reads mDownloadedFilesDir at once and
        // would otherwise hit an uninitialized lateinit property.
        initFolders()

        initDownloaders()
    }

    /**
     * Takes every executor, every queue and the file download factory from the caller, so only the
     * registry and the downloader chain are built here.
     */
    constructor(
        baseDir: File,
        tempDir: File,
        appdataNetworking: IAppdataNetworking,
        fileSystemExecutor: Executor,
        callbackQueue: RunnableQueue,
        backgroundQueue: RunnableQueue,
        cleanUpQueue: RunnableQueue,
        fileDownloadFactory: IFileDownloadFactory
    ) {
        mBaseDir = baseDir
        mTempDir = tempDir
        initRegistry()

        mAppdataNetworking = appdataNetworking

        mFileSystemExecutor = fileSystemExecutor
        mCallbackQueue = callbackQueue
        mBackgroundQueue = backgroundQueue
        mCleanUpQueue = cleanUpQueue

        mFileDownloadFactory = fileDownloadFactory

        initFolders()

        initDownloaders()
    }

    /**
     * Starts downloading the files of a manifest already held in memory; the provider registers it
     * as ephemeral and reports success at once, so no network fetch happens for the manifest
     * itself.
     */
    fun startDownloadingManifest(
        manifest: Manifest,
        filesDestinationFolderPath: String,
        delegate: Download.DownloadDelegate,
        prioritized: Boolean
    ): Download {
        return startDownload(ManifestDelegateProvider(object: ManifestDelegateProvider.Delegate {
            // Set by cancel; if cancel comes before start, start returns without registering the
            // manifest and without calling completion.
            private var mCancelled = false

            override fun start(completion: ManifestProvider.Completion) {
                if (mCancelled) {
                    return
                }

                mRegistry.registerEphemeralManifest(manifest, filesDestinationFolderPath)

                completion.onComplete(manifest, true)
            }

            override fun cancel() {
                mCancelled = true
            }

        }), filesDestinationFolderPath, delegate, prioritized)
    }

    /**
     * Same as the four-argument form, with prioritized set to false.
     */
    fun startDownloadingManifest(
        manifest: Manifest,
        filesDestinationFolderPath: String,
        delegate: Download.DownloadDelegate
    ): Download {
        return startDownloadingManifest(manifest, filesDestinationFolderPath, delegate, false)
    }

    /**
     * Fetches the manifest from url into a fresh random file in the temp folder, then downloads
     * its files; returns null when the file download factory gives no download for the url.
     */
    fun startDownloadingManifest(
        url: String,
        manifestFilePath: String,
        filesDestinationFolderPath: String,
        delegate: Download.DownloadDelegate,
        prioritized: Boolean
    ): Download? {
        val fileDownload = getFileDownloadFactory().getFileDownload(
            url,
            File(mTempDir, UUID.randomUUID().toString()).absolutePath, prioritized
        ) ?: return null

        val download = ManifestDownload(
            fileDownload,
            url,
            manifestFilePath,
            mFileSystemExecutor,
            mCallbackQueue
        )

        return startDownload(object: ManifestProvider {
            override fun start(completion: ManifestProvider.Completion) {
                // The manifest is registered only on success and before completion is called, so
                // the session sees it registered; on failure completion still runs, with success
                // false.
                download.start { manifest, success ->
                    if (success) {
                        mRegistry.registerManifestFromPath(manifestFilePath, filesDestinationFolderPath)
                    }
                    completion.onComplete(manifest, success)
                }
            }

            override fun cancel() {
                download.cancel()
            }
        }, filesDestinationFolderPath, delegate, prioritized)
    }

    /**
     * Same as the five-argument form, with prioritized set to false.
     */
    fun startDownloadingManifest(
        url: String,
        manifestFilePath: String,
        filesDestinationFolderPath: String,
        delegate: Download.DownloadDelegate
    ): Download? {
        return startDownloadingManifest(url, manifestFilePath, filesDestinationFolderPath, delegate, false)
    }

    /**
     * Deletes every entry inside folder but keeps the folder itself; a failed deletion is logged
     * and the loop goes on to the next entry, and a path that is not a directory is left alone.
     */
    private fun deleteFolderContent(folder: File) {
        if (!folder.isDirectory) {
            return
        }

        val files = folder.listFiles()
        for (file in files) {
            val successful = if (file.isDirectory) Helpers.deleteDirectory(file) else file.delete()
            if (!successful) {
                Log.error("error deleting : " + file.absolutePath)
            }
        }
    }

    private fun getFileDownloadFactory(): IFileDownloadFactory {
        // Copied to a local so that the nullable mutable field can be smart-cast.
        val mFileDownloadFactory = mFileDownloadFactory
        return if (mFileDownloadFactory != null) {
            mFileDownloadFactory
        } else FileDownloadFactory(mAppdataNetworking, mBackgroundQueue)
    }

    /**
     * Builds two ManifestFileDownload layers around a DeduplicationDownloader. An outer request
     * writes to a new random temp file and asks the DeduplicationDownloader for its download. That
     * downloader works over the downloaded-files folder through a DiskCheckingFileDownloadFactory
     * that holds the registry. It in turn uses deduplicationFactory for a partial file, and that
     * uses the plain file download factory for the network.
     */
    private fun initDownloaders() {
        val fileDownloadFactory = getFileDownloadFactory()

        val deduplicationFactory =
            IManifestFileDownloadFactory { url, hashId, expectedSize, path, isPrioritized ->
                val downloadFactory = ManifestFileDownload.DownloadFactory  {
                    fileDownloadFactory.getFileDownload(url, path, isPrioritized)
                }

                // The partial file is named by hashId alone, so requests with the same hashId
                // share one file, e.g. hashId abc maps to PartiallyDownloadedFiles/abc.
                val downloadDestinationFile = File(mPartialDownloadDir, hashId)
                ManifestFileDownload(
                    path, downloadDestinationFile.absolutePath, expectedSize, downloadFactory,
                    mFileSystemExecutor, mCallbackQueue
                )
            }

        val deduplicationFileDownloadFactory = DiskCheckingFileDownloadFactory(
            deduplicationFactory,
            mRegistry,
            mFileSystemExecutor,
            mCallbackQueue
        )

        val deduplicationDownloader = DeduplicationDownloader(
            deduplicationFileDownloadFactory,
            mDownloadedFilesDir.absolutePath,
            mFileSystemExecutor,
            mCallbackQueue
        )

        // Assigned last; startDownload hands this factory to every DownloadSession, so no download
        // may start before construction finishes.
        mDeduplicationDownloader =
            IManifestFileDownloadFactory { url, hashId, expectedSize, path, isPrioritized ->
                val downloadFactory = ManifestFileDownload.DownloadFactory {
                    deduplicationDownloader.getFileDownload(url, hashId, expectedSize, path, isPrioritized)
                }
                ManifestFileDownload(
                    path,
                    File(mTempDir, UUID.randomUUID().toString()).absolutePath,
                    expectedSize,
                    downloadFactory,
                    mFileSystemExecutor,
                    mCallbackQueue
                )
            }
    }

    private fun initFolders() {
        mDownloadedFilesDir = File(mBaseDir, "DownloadedFiles")
        mPartialDownloadDir = File(mBaseDir, "PartiallyDownloadedFiles")
    }

    /**
     * Registry state lives in Registry.store under the base directory, and stored paths are made
     * relative to the base directory's absolute path.
     */
    private fun initRegistry() {
        val dataStore =
            AtomicFileDataStore(File(mBaseDir, "Registry.store"))
        val pathFactory =
            RelativePathFactory(mBaseDir.absolutePath)
        mRegistry = ManifestRegistry(dataStore, pathFactory)
    }

    /**
     * Runs from each Download's completion; it removes that download's token and schedules cleanup
     * only when no tokens remain.
     */
    private fun onCompleteDownload(uuid: UUID) {
        mDownloadTokens.remove(uuid)
        // Clear temporary and partial files ten minutes after the last active download finished
        if (mDownloadTokens.isEmpty()) {
            // Two hops: the delay runs on the cleanup queue, then the deletion runs on the file
            // executor, which orders it with the other file work posted there.
            mCleanUpQueue.postDelayed(10 * 60 * 1000L, Runnable {
                mFileSystemExecutor.execute(Runnable {
                    // Checked again because a download may start during the delay: if one finishes
                    // at minute 0 and another starts at minute 5, the job at minute 10 finds a
                    // token and deletes nothing.
                    if (mDownloadTokens.isEmpty()) {
                        deleteFolderContent(mTempDir)
                        deleteFolderContent(mPartialDownloadDir)
                    }
                })
            })
        }
    }

    /**
     * Shared tail of every public start call; the token is added before start, so the completion
     * callback that removes it has a token to remove even if it fires during start.
     */
    private fun startDownload(
        manifestProvider: ManifestProvider,
        filesDestinationFolderPath: String,
        delegate: Download.DownloadDelegate,
        prioritized: Boolean
    ): Download {
        val downloadSession =
            DownloadSession(mDeduplicationDownloader, filesDestinationFolderPath, prioritized)
        val uuid = UUID.randomUUID()
        mDownloadTokens.add(uuid)
        val download = Download(manifestProvider, downloadSession) {
            onCompleteDownload(uuid)
        }

        download.start(delegate)
        return download
    }
}
