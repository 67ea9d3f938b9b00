/*
 * One Robolectric test walks Rating.conditionallyShowRatingDialog through its conditions, reading
 * the prompt count and last-shown time it stores in the app's default shared preferences. The
 * first launch is set 91 days back; the test then signs in through InternalSafe with a locally
 * built, signed JWT and moves the stored last-shown time back past each interval before calling
 * again. signIn puts the token into the session observable and asserts that it counts as logged
 * in.
 */
package fi.hs.android.rating

import android.content.Context
import android.os.Looper
import com.fenravo.android.time.Timestamp
import com.fenravo.android.time.days
import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSHeader
import com.nimbusds.jose.crypto.MACSigner
import com.nimbusds.jwt.JWTClaimsSet
import com.nimbusds.jwt.SignedJWT
import fi.hs.android.common.api.Rating
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.safe.InternalSafe
import fi.hs.android.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The in-app review prompt: asked only of a signed-in reader, once the first 90 days are over, then after 60 and 180 more days, and never after that. */
@RunWith(RobolectricTestRunner::class)
class RatingTest {

    @Test
    fun promptWaitsForSignInAndItsInterval() {
        idle()
        val koin = GlobalContext.get()
        val rating = koin.get<Rating>()
        val settings = koin.get<Settings>()
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // The package name plus _preferences is the file name used by the default shared
        // preferences.
        val stored = activity.getSharedPreferences("${activity.packageName}_preferences", Context.MODE_PRIVATE)
        // Reads the file again on each call, and gives 0 while no prompt has been stored.
        val shownCount = { stored.getInt("fi.hs.android.RATING.RATING_SHOWN_COUNT", 0) }
        // 91 days is one day past the 90-day wait.
        settings.timeOfFirstLaunch = Timestamp.AbsoluteTime.now() - 91.days

        rating.conditionallyShowRatingDialog(activity, settings)
        assertEquals("not signed in", 0, shownCount())

        signIn(koin.get<Safe>() as InternalSafe)
        rating.conditionallyShowRatingDialog(activity, settings)
        // Runs main-looper work the prompt posted before the stored count is read.
        idle()
        assertEquals(1, shownCount())
        // The first prompt stores its time; the later intervals are measured from it.
        assertTrue(stored.contains("fi.hs.android.RATING.RATING_SHOWN_TIME"))

        // Called again right away, zero days have passed since the prompt, so the count stays 1.
        rating.conditionallyShowRatingDialog(activity, settings)
        assertEquals("asked again within 60 days", 1, shownCount())

        // 61 days back is one day past the 60-day interval, which gives the second prompt.
        RatingSettings(activity).ratingShownTimestamp = Timestamp.AbsoluteTime.now() - 61.days
        rating.conditionallyShowRatingDialog(activity, settings)
        assertEquals(2, shownCount())

        // The third prompt waits 180 days; after it, none.
        RatingSettings(activity).ratingShownTimestamp = Timestamp.AbsoluteTime.now() - 181.days
        // 181 days passes the 180-day interval and gives the third prompt.
        rating.conditionallyShowRatingDialog(activity, settings)
        // Even 1000 days later no fourth prompt comes, so the count stays at 3.
        RatingSettings(activity).ratingShownTimestamp = Timestamp.AbsoluteTime.now() - 1000.days
        rating.conditionallyShowRatingDialog(activity, settings)
        assertEquals(3, shownCount())
    }

    private fun signIn(safe: InternalSafe) {
        // The expiry claim lies far ahead in epoch seconds, so the token does not count as
        // expired.
        val claims = JWTClaimsSet.parse(mapOf(
            "exp" to 4_000_000_000L, "duration" to 3600,
            "userProfile" to mapOf(
                "userName" to "lukija", "odcValue" to "OPTOUT", "entitlements" to emptyList<Any>(),
                "subscribedFeatures" to emptyMap<String, Any>(), "articlePermissions" to emptyMap<String, Any>(),
                "subscriptionDetails" to mapOf("legacyAdSubscriptionInfo" to 0),
            ),
        ))
        // MACSigner needs a key of at least 256 bits for HS256, which the 32-byte array meets.
        val jwt = SignedJWT(JWSHeader(JWSAlgorithm.HS256), claims).apply { sign(MACSigner(ByteArray(32))) }.serialize()
        // Setting the observable's value is what signs the user in; the next line asserts it.
        safe.sessionTokenObservable.value = safe.createSessionToken(jwt)
        assertTrue(safe.isLoggedIn)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
