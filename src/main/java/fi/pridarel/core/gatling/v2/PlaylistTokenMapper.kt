package fi.pridarel.core.gatling.v2

import fi.pridarel.core.gatling.data.StreamToken
import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response

/**
 * Maps the auth/access/v2 answer to a stream token. HTTP 403 goes on the stream as
 * AuthenticationFailedException, so the repository re-authenticates and retries; an answer without
 * a url gives an invalid token.
 */
class PlaylistTokenMapper : Function<Response<ResponseBody>, Observable<StreamToken>> {
    override fun apply(response: Response<ResponseBody>): Observable<StreamToken> {
        if (response.code() == 403) return Observable.error(AuthenticationFailedException())
        val url = JSONObject(response.body()?.string() ?: "").optString("url").ifEmpty { null }
        return Observable.just(StreamToken(url, url != null))
    }
}
