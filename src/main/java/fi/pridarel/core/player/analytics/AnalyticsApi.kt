/*
 * Retrofit service whose three GET calls each take a full request URL and emit the raw response
 * body once.
 */
package fi.pridarel.core.player.analytics

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Url

interface AnalyticsApi {

    @GET
    fun getTargetIni(@Url url: String): Single<ResponseBody>

    @GET
    fun makeAnalyticsRequest(@Url url: String): Single<ResponseBody>

    @GET
    fun getLoggerIni(@Url url: String): Single<ResponseBody>
}
