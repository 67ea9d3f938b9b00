/*
 * Token response read from JSON. expires is fixed at construction to now plus tokenDuration
 * seconds, so 3600 gives a time one hour ahead.
 */
package fi.hs.android.common.laneContentService

import com.fenravo.android.time.Duration
import com.fenravo.android.time.Timestamp
import com.squareup.moshi.JsonClass
import java.util.concurrent.TimeUnit

@JsonClass(generateAdapter = true)
data class RichieTokenResponse(val richieToken: String, val tokenDuration: Long) {
    val expires = Timestamp.AbsoluteTime.now().plus(Duration(tokenDuration, TimeUnit.SECONDS))
}
