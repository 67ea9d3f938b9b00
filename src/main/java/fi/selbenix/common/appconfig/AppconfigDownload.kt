/*
 * Fetches the app configuration with an ETag-conditional download and reports FAILED at once when
 * there is no internet connection. The saved ETag is offered only while AppconfigHolder already
 * holds a configuration. On SUCCESS the response text goes to AppconfigHolder, and a missing body
 * turns the result into FAILED.
 */
package fi.selbenix.common.appconfig

import android.content.SharedPreferences

import fi.selbenix.common.Log
import fi.selbenix.common.interfaces.IUrlDownloadQueue
import fi.selbenix.common.interfaces.UrlDownloadFactory
import fi.selbenix.common.networking.EtagDownload
import fi.selbenix.common.networking.NetworkStateProvider
import fi.selbenix.common.urldownload.URLDownload

import java.net.URL

class AppconfigDownload(
    url: URL,
    downloadFactory: UrlDownloadFactory,
    downloadQueue: IUrlDownloadQueue,
    private val preferences: SharedPreferences,
    private val networkStateProvider: NetworkStateProvider) {


    /**
     * Built once in the constructor, so every call to download goes through this same
     * EtagDownload.
     */
    private val download = EtagDownload(
        download =  downloadFactory.downloadToMemory(url),
        downloadQueue = downloadQueue)


    fun download(completion: (EtagDownload.Result) -> Unit) {
        if (!networkStateProvider.isInternetConnectionAvailable()) {
            Log.debug { "Internet connection not available." }
            completion(EtagDownload.Result.FAILED)
            return
        }

        download.download(delegate = object : EtagDownload.Delegate {
            override var etag: String?
                get() {
                // With no configuration in memory, the saved ETag is ignored, so the full body is
                // fetched.
                return if (AppconfigHolder.appconfig != null) {
                    return preferences.getString("almatalentkirjatappconfigetag", null)
                } else {
                    null
                }
            }

                set(value) {
                // apply() writes the preference asynchronously, so the new ETag is not yet on disk
                // when this setter returns.
                preferences.edit().putString("almatalentkirjatappconfigetag", value).apply()
            }

            override fun onDownloadCompleted(download: URLDownload, result: EtagDownload.Result) {
                var finalResult = result
                if (result == EtagDownload.Result.SUCCESS) {
                    val json = download.responseAsUTF8String
                    if (json != null) {
                        AppconfigHolder.setAppConfig(json)
                    } else {
                        finalResult = EtagDownload.Result.FAILED
                    }

                    // completion runs exactly once on each path: no connection, success, or any
                    // other result.
                    completion(finalResult)
                } else {
                    completion(result)
                }
            }
        })
    }
}
