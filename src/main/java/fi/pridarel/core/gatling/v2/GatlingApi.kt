/*
 * Declares Retrofit GET calls that each return an RxJava Single. Every call except getAccessCheck
 * takes its full target through @Url, so the caller supplies the address. Calls typed
 * Response<ResponseBody> let callers read status codes and headers themselves. Calls typed plain
 * ResponseBody emit an HttpException error on non-2xx replies.
 */
package fi.pridarel.core.gatling.v2

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.Url

interface GatlingApi {

    /**
     * The leading slash resolves this path from the base URL's host, dropping any path the base
     * URL carries.
     */
    @GET("/auth/videoaccess")
    fun getAccessCheck(
            @Query("id") id: Int,
            @Query("api_key") apiKey: String,
            @Query("gatling_token") xGatlingToken: String
    ): Single<Response<ResponseBody>>

    @GET
    fun getMediaXml(
            @Url url: String
    ): Single<ResponseBody>

    @GET
    fun getNextInSequenceRecommendations(
            @Url url: String,
            @Query("api_key") apiKey: String,
            @Query("id") id: Int
    ): Single<ResponseBody>

    @GET
    fun getDRMToken(
            @Url url: String,
            @Query("api_key") apiKey: String,
            @Query("gatling_token") gatlingToken: String,
            @Query("nid") mediaId: Int,
            @Query("asset_id") drmAssetId: String,
            @Query("device_type") deviceType: String,
            @Query("anonymous") anonymous: String,
            @Query("account_id") accountId: String,
            @Query("device_id") deviceId: String,
            @Query("drm") drm: String,
            @Query("format") format: String
    ): Single<Response<ResponseBody>>

    /**
     * The token travels as a header here rather than a query parameter; Retrofit omits the header
     * when the value is null.
     */
    @GET
    fun getGeoBlock(
            @Url url: String,
            @Query("api_key") apiKey: String,
            @Header("X-gatling-token") xGatlingToken: String?
    ): Single<ResponseBody>

    @GET
    fun getPlaylistToken(
            @Url url: String,
            @Query("api_key") apiKey: String,
            @Query("gatling_token") gatlingToken: String,
            @Query("stream") playlistUrl: String
    ): Single<Response<ResponseBody>>

}
