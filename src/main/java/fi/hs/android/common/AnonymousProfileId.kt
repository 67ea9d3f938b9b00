package fi.hs.android.common

import android.content.Context
import com.fenravo.android.extensions.logi
import com.fenravo.android.extensions.timestampPreference
import com.fenravo.android.time.Duration
import com.fenravo.android.time.Timestamp
import com.fenravo.android.time.days
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.auth.UserProfile
import fi.hs.android.remoteconfig.model.createObservablePreferenceFactory
import mu.KotlinLogging
import java.util.UUID

private val EXPIRE_AFTER: Duration = 395.days


/**
 * Generated pseudonymous ID. This is used in case when user is not logged in. It is reset when it
 * has not been used for [EXPIRE_AFTER].
 * */
class AnonymousProfileId(context: Context) {
    /**
     * Every instance reads and writes under this same name.
     */
    private val factory = context.createObservablePreferenceFactory("AnonymousProfileId")

    private val idObservable = factory.stringOptPreference("ProfileId")

    private var id: String? by idObservable

    private var expires: Timestamp.AbsoluteTime by factory.timestampPreference("ProfileIdExpires") {
        Timestamp.AbsoluteTime.ZERO
    }

    fun get(): String {
        // Locked so that concurrent callers on this instance can't each create and store a
        // different UUID.
        val result: String = synchronized(idObservable) {
            // A missing or expired id is replaced by a fresh random UUID, which is stored.
            id?.takeUnless { expires.inPast } ?: UUID.randomUUID().toString()
                .logi(logger) { "reset AnonymousProfileId -> $this" }
                .also { id = it }
        }
        // Every read pushes expiry 395 days ahead, so the id resets only after 395 days without
        // any get call.
        expires = Timestamp.AbsoluteTime.now() + EXPIRE_AFTER
        return result
    }
}

/**
 * If user is not logged in must use [AnonymousProfileId] instead.
 * */
fun Context.profileIdOrAnonymousProfileId(safe: Safe): String = (safe.userProfile?.accountIdEncoded)
    ?: AnonymousProfileId(this).get()

/**
 * Emit stable id when user is logged out. */
fun Context.profileIdOrAnonymousProfileIdObservable(safe: Safe) =
    AnonymousProfileId(this).let { anonymousIdGetter ->
        safe.userProfileObservable.map { userProfile: UserProfile? ->
            userProfile?.accountIdEncoded
                ?: anonymousIdGetter.get()
        }
    }
