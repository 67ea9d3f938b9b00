package fi.hs.android.analytics

import com.fenravo.android.extensions.isTrue

import fi.hs.android.common.api.auth.UserProfile

/**
 * Map user profile to ODC opt-in
 */
class OdcOptInMapper : (UserProfile?) -> Boolean? {
    /**
     * isTrue is applied to the nullable flag, so a missing profile and a missing opt-in are
     * handled alike.
     */
    override fun invoke(profile: UserProfile?) = profile?.odcOptIn.isTrue
}
