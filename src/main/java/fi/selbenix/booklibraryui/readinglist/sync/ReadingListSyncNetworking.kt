/*
 * Sends pending reading list edits to a server endpoint, or only fetches the list when there are
 * none, and returns the reply as a Single. The constructor derives a Gson with extra adapters for
 * edit states and dates, used both to serialize outgoing edits and to parse replies. The request
 * is built by a local function handed to TokenProviderDownload along with the request trigger. The
 * result arrives later through a subject that update returns at once.
 */
package fi.selbenix.booklibraryui.readinglist.sync

import com.google.gson.Gson
import fi.selbenix.booklibraryui.TokenProviderDownload
import fi.selbenix.common.Log
import fi.selbenix.common.interfaces.IUrlDownloadQueue
import fi.selbenix.common.interfaces.UrlDownloadFactory
import fi.selbenix.common.shared.TokenProvider
import fi.selbenix.common.urldownload.URLDownload
import fi.selbenix.rxjava.Single
import fi.selbenix.rxjava.subjects.SingleSubject
import java.net.URL
import java.util.Date
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi

class ReadingListSyncNetworking
constructor(private val url: URL,
            private val downloadFactory: UrlDownloadFactory,
            tokenProvider: TokenProvider,
            private val tokenProviderRequestTrigger: TokenProvider.TokenRequestTrigger,
            downloadQueue: IUrlDownloadQueue,
            gson: Gson) {

    private val tokenProviderDownload: TokenProviderDownload
    private val gson: Gson

    // newBuilder keeps the caller's Gson settings and only adds the edit-state and date adapters.
    init {
        this.gson =
            gson.newBuilder()
                .registerTypeAdapter(ReadingListEdit.NewState::class.java, NewStateParser())
                .registerTypeAdapter(Date::class.java, ReadingListSyncDateSerializer())
                .create()

        this.tokenProviderDownload = TokenProviderDownload(tokenProvider, downloadQueue)
    }

    fun update(identifiedEdits: List<IdentifiedReadingListEdit>): Single<ReadingListResponse> {
        val resultSubject = SingleSubject.create<ReadingListResponse>()

        // Passed by reference so the helper builds the download itself; each call stamps a fresh
        // Date on the edits.
        fun provideDownload(): URLDownload {
            val download = downloadFactory.downloadToMemory(url)
            // Pending edits are posted; without edits the current list is only fetched
            download.setRequestMethod(if (identifiedEdits.any()) URLDownload.RequestMethod.POST else URLDownload.RequestMethod.GET)
            download.setContentType("application/json")
            if (identifiedEdits.any()) {
                val edits = ReadingListEdits(identifiedEdits.map { it.edit }, Date())

                // A serialization failure is logged and the request is still sent, without a body.
                val editsJson = try {
                    gson.toJson(edits)
                } catch (ex: Exception) {
                    Log.warn(ex)
                    null
                }

                if (editsJson != null) {
                    val editsJsonData = editsJson.toByteArray(Charsets.UTF_8).asList()
                    download.setBytesToUpload(editsJsonData.toByteArray())
                }
            }
            return download
        }

        // successUi and failUi run these callbacks on Kovenant's UI dispatcher, so the subject is
        // completed there.
        tokenProviderDownload.perform(::provideDownload, tokenProviderRequestTrigger).successUi() {
            try {
                val readingListResponse = gson.fromJson(it.getResponseAsUTF8String(), ReadingListResponse::class.java)
                resultSubject.onSuccess(readingListResponse)
            } catch (ex: Exception) {
                Log.warn(ex)
                // Parse errors and network errors both reach subscribers only as generic messages;
                // only the parse cause is logged.
                resultSubject.onError(Exception("parsing json failed"))
            }
        }.failUi() {
            resultSubject.onError(Exception("network request failed"))
        }

        // Returned before the request finishes; subscribers later receive either one success or
        // one error.
        return resultSubject
    }
}
