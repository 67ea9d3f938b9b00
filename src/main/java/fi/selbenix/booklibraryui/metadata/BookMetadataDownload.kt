package fi.selbenix.booklibraryui.metadata

import android.net.Uri
import fi.selbenix.common.Guid
import fi.selbenix.common.interfaces.IUrlDownloadQueue
import fi.selbenix.common.interfaces.UrlDownloadFactory
import fi.selbenix.common.networking.EtagDownload
import fi.selbenix.common.urldownload.URLDownload
import fi.selbenix.rxjava.Single
import fi.selbenix.rxjava.subjects.SingleSubject
import java.io.File
import java.net.URL

/**
 * Downloads the metadata JSON of one book from <prefix>/<guid>/metadata.json into a temp file
 * beside the metadata file, which replaces the metadata file only after a successful download.
 * The given etag is sent so an unchanged metadata gives NOT_MODIFIED.
 */
internal class BookMetadataDownload(
    private val downloadQueue: IUrlDownloadQueue,
    private val downloadFactory: UrlDownloadFactory,
    private val prefixUrl: URL,
    private val guid: Guid,
    private val metadataFile: File,
    private var etag: String?
) {
    /**
     * onEtag receives the etag of a successful download before the result is emitted.
     */
    fun download(onEtag: (String?) -> Unit): Single<EtagDownload.Result> {
        val resultSubject = SingleSubject.create<EtagDownload.Result>()
        val tempFile = File(metadataFile.parent, "${metadataFile.name}.temp")
        val url = URL(
            Uri.parse(prefixUrl.toString()).buildUpon()
                .appendPath(guid.toString())
                .appendPath("metadata.json")
                .build()
                .toString()
        )
        EtagDownload(downloadFactory.downloadToFile(url, tempFile), downloadQueue).download(object : EtagDownload.Delegate {
            override var etag: String?
                get() = this@BookMetadataDownload.etag
                set(value) {
                    this@BookMetadataDownload.etag = value
                }

            override fun onDownloadCompleted(download: URLDownload, result: EtagDownload.Result) {
                var downloadResult = result
                if (result == EtagDownload.Result.SUCCESS) {
                    if (tempFile.renameTo(metadataFile)) {
                        onEtag(download.etag)
                    } else {
                        downloadResult = EtagDownload.Result.FAILED
                    }
                }
                resultSubject.onSuccess(downloadResult)
            }
        })
        return resultSubject
    }
}
