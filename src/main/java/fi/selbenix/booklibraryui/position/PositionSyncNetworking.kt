/*
 * Wraps the position-sync HTTP calls as Effects that report their outcome as PositionSyncCommand
 * values through a callback. Each public method subscribes to a private Single or Completable,
 * then turns success into an update command and any error into ReportError. Those helpers build
 * requests with NetworkingDownloadFactory, run them through TokenProviderDownload, and parse JSON
 * with a Gson copy that knows Date and MediaType. The base URL lives in the wrapped factory and
 * can be swapped at runtime.
 */
package fi.selbenix.booklibraryui.position

import com.google.gson.Gson
import fi.selbenix.booklibraryui.TokenProviderDownload
import fi.selbenix.common.Log
import fi.selbenix.common.appconfig.DateParser
import fi.selbenix.common.interfaces.IUrlDownloadQueue
import fi.selbenix.common.interfaces.UrlDownloadFactory
import fi.selbenix.common.reducerstore.Effect
import fi.selbenix.common.rx.subscribeBy
import fi.selbenix.common.shared.TokenProvider
import fi.selbenix.common.urldownload.URLDownload
import fi.selbenix.rxjava.Completable
import fi.selbenix.rxjava.Single
import java.net.URL
import java.util.Date

class PositionSyncNetworking(
        baseURL: URL,
        downloadFactory: UrlDownloadFactory,
        downloadQueue: IUrlDownloadQueue,
        gson: Gson,
        tokenProvider: TokenProvider
) {
    /**
     * Holds the mutable base URL that the baseURL getter and setBaseURL read and write.
     */
    private val downloadFactory = NetworkingDownloadFactory(baseURL, downloadFactory)

    private val tokenProviderDownload: TokenProviderDownload = TokenProviderDownload(tokenProvider, downloadQueue)

    /**
     * newBuilder starts from the injected Gson's settings, so the adapters registered here stay
     * out of the caller's instance.
     */
    private val gson: Gson = gson.newBuilder().apply {
        registerTypeAdapter(Date::class.java, DateParser())
        registerTypeAdapter(MediaType::class.java, MediaTypeSerialization())
    }.create()

    val baseURL: URL
        get() {
            return downloadFactory.baseURL
        }

    fun setBaseURL(url: URL) {
        downloadFactory.baseURL = url
    }

    /**
     * The etag is passed on to remotePositions, and a success pairs the parsed positions with the
     * response's etag in ServerState.
     */
    fun readFromServer(userKey: String, etag: String?): Effect<PositionSyncCommand> {
        return Effect { callback ->
            readPositionsSingle(userKey, etag)
                    .subscribeBy(
                            onError = {
                                callback(ReportError(it))
                            },
                            onSuccess = {
                                callback(UpdateWithServerState(ServerState(it.contentPositions, it.etag)))
                            }
                    )
        }
    }

    /**
     * Only the userKey from the parsed registration response is forwarded, as UpdateUser.
     */
    fun registerUser(): Effect<PositionSyncCommand> {
        return Effect { callback ->
            registerUserSingle()
                    .subscribeBy(
                            onError = {
                                callback(ReportError(it))
                            },
                            onSuccess = {
                                callback(UpdateUser(it.userKey))
                            }
                    )
        }
    }

    /**
     * A request that fails to serialize comes back as Single.error, so it also ends in ReportError
     * rather than throwing out of the Effect.
     */
    fun registerDevice(userKey: String): Effect<PositionSyncCommand> {
        return Effect { callback ->
            val request = DeviceRegistrationRequest(userKey = userKey)
            registerDeviceSingle(request)
                    .subscribeBy(
                            onError = {
                                callback(ReportError(it))
                            },
                            onSuccess = {
                                callback(UpdateDevice(it.deviceKey))
                            }
                    )
        }
    }

    /**
     * Both outcomes end with ReadFromServer, so the server state is re-read either way.
     * ClearUploadList is sent only when the merged uploads all complete, so after a failure the
     * upload list stays as it was.
     */
    fun uploadPositions(positions: List<UploadablePosition>): Effect<PositionSyncCommand> {
        return Effect { callback ->
            Completable.merge(positions.map { uploadPositionCompletable(it) })
                    .subscribeBy(
                            onError = {
                                callback(ReportError(it))
                                callback(ReadFromServer)
                            },
                            onComplete = {
                                callback(ClearUploadList)
                                callback(ReadFromServer)
                            }
                    )
        }
    }

    /**
     * Every request in this class goes through here with the READING_POSITION_OPERATION trigger,
     * including registration and uploads.
     */
    private fun download(closure: () -> URLDownload): Single<URLDownload> {
        return tokenProviderDownload.performToSingle(closure, TokenProvider.TokenRequestTrigger.READING_POSITION_OPERATION)
    }

    private fun registerUserSingle(): Single<UserRegistrationResponse> {
        return download({ downloadFactory.registerUser() })
                .map {
                    gson.fromJson(it.getResponseAsUTF8String(), UserRegistrationResponse::class.java)
                }
    }

    private fun registerDeviceSingle(request: DeviceRegistrationRequest): Single<DeviceRegistrationResponse> {
        // Serialization errors are logged and returned as an error Single instead of propagating
        // from this method.
        val requestData = try {
            gson.toJson(request)
        } catch (e: Exception) {
            Log.warn(e)
            return Single.error(e)
        }
        return download({ downloadFactory.registerDevice(requestData) })
                .map {
                    gson.fromJson(it.getResponseAsUTF8String(), DeviceRegistrationResponse::class.java)
                }
    }

    private fun readPositionsSingle(userKey: String, etag: String?): Single<ContentPositionsResponse> {
        return download({ downloadFactory.remotePositions(userKey, etag) })
                .map {
                    // The body gives the positions, and the etag is read from the same download.
                    ContentPositionsResponse(gson.fromJson(it.getResponseAsUTF8String(), ContentPositions::class.java), it.getEtag())
                }
    }

    private fun uploadPositionCompletable(position: UploadablePosition): Completable {
        val requestData = try {
            gson.toJson(position)
        } catch (e: Exception) {
            Log.warn(e)
            return Completable.error(e)
        }
        // ignoreElement discards the response, so only completion or failure of the upload matters
        // to the merge.
        return download({ downloadFactory.uploadPosition(requestData) }).ignoreElement()
    }
}
