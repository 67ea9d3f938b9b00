/*
 * Runs a download in two phases. It first asks the manifest provider for a manifest, then has the
 * factory start a files download with this object as its listener. Progress, per-file and result
 * events are forwarded to the delegate set by start. A failed or successful files download and
 * cancel each call the completion callback first. A null manifest is reported to the delegate as a
 * failure with no exception, and completion is not called.
 */
package fi.selbenix.richiefetch.download

import fi.selbenix.richiefetch.manifest.Manifest
import fi.selbenix.richiefetch.manifest.ManifestFile

class Download internal constructor(
  private val mManifestProvider: ManifestProvider,
  private val mFilesDownloadFactory: IFilesDownloadFactory,
  private val mCompletion: CompletionInterface,
) : FilesDownload.FilesDownloadListener {

  private var mDownloadDelegate: DownloadDelegate? = null
  private var mFilesDownload: FilesDownload? = null

  private fun notifyExpectedTotalDownloadSizeOfFiles(files: List<ManifestFile>) {
    mDownloadDelegate?.let { downloadDelegate ->
      var totalByteCount = 0L
      for (file in files) {
        // Non-positive sizes are skipped, so file sizes 100, -1 and 50 give a total of 150.
        if (file.size > 0) {
          totalByteCount+= file.size
        }
      }
      downloadDelegate.onDownloadProgress(this, downloadedBytes = 0L, totalByteCount = totalByteCount)
    }
  }

  override fun onDownloadProgress(filesDownload: FilesDownload, downloadedBytes: Long, totalByteCount: Long) {
    mDownloadDelegate?.onDownloadProgress(this, downloadedBytes, totalByteCount)
  }

  override fun onFileCompleteDownload(filesDownload: FilesDownload, file: ManifestFile, relativeArtifactPath: String) {
    mDownloadDelegate?.onFileDownloadedToRelativePath(this, relativeArtifactPath)
  }

  override fun onFilesDownloadFailed(filesDownload: FilesDownload, exception: Exception) {
    mCompletion.onComplete()
    mDownloadDelegate?.onDownloadFail(this, exception)
  }

  override fun onFilesDownloadSuccess(filesDownload: FilesDownload) {
    mCompletion.onComplete()
    mDownloadDelegate?.onDownloadSuccess(this)
  }

  fun start(downloadDelegate: DownloadDelegate) {
    mDownloadDelegate = downloadDelegate
    // The success flag is not read; only a null manifest counts as failure.
    mManifestProvider.start { manifest: Manifest?, success: Boolean ->
      if (manifest != null) {
        notifyExpectedTotalDownloadSizeOfFiles(manifest.files)
        mFilesDownload = mFilesDownloadFactory.startedDownloadForManifest(manifest, this)
      } else {
        mDownloadDelegate?.onDownloadFail(this, null)
      }
    }
  }

  /**
   * Stops whichever phase is active. The null-safe call covers a cancel made before any manifest
   * arrived.
   */
  fun cancel() {
    mCompletion.onComplete()
    mManifestProvider.cancel()
    mFilesDownload?.cancel()
  }

  interface DownloadDelegate {
    fun onDownloadProgress(download: Download, downloadedBytes: Long, totalByteCount: Long)
    fun onFileDownloadedToRelativePath(download: Download, relativeArtifactPath: String)
    fun onDownloadFail(download: Download, exception: Exception?)
    fun onDownloadSuccess(download: Download)
  }

  fun interface CompletionInterface {
    fun onComplete()
  }
}
