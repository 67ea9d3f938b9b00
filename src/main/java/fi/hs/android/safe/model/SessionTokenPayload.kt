/*
 * Moshi-mapped payload with exp, a user profile and an integer duration; expiresIn is computed
 * from duration on construction, so a duration of 3600 gives 3600 seconds.
 */
package fi.hs.android.safe.model

import com.fenravo.android.time.Duration
import com.fenravo.android.time.seconds
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SessionTokenPayload(
  val exp: Long,
  val userProfile: UserProfileModel,
  val duration: Int,
) {

  // Token lifetime; duration is given in seconds.
  val expiresIn: Duration = duration.seconds
}
