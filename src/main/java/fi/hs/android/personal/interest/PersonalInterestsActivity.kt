/*
 * Hosts the interests screen through SnapBindActivity and answers the fragment's Listener
 * callbacks; each callback finishes the activity, and onReady first offers login or ordering
 * options when no encoded account id is known.
 */
package fi.hs.android.personal.interest

import android.view.LayoutInflater
import android.view.ViewGroup
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.auth.SafeLoginManager
import fi.hs.android.common.api.auth.SafeViewType
import fi.hs.android.common.databinding.SnapBindActivity
import fi.hs.android.personal.databinding.PersonalInterestsActivityBinding

import org.koin.android.ext.android.inject

class PersonalInterestsActivity :
    SnapBindActivity<PersonalInterestsActivityBinding>(),
    PersonalInterestsFragment.Listener {
    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> PersonalInterestsActivityBinding =
        PersonalInterestsActivityBinding::inflate
    private val safeLoginManager: SafeLoginManager by inject()
    private val safe: Safe by inject()

    override fun onReady() {
        // A missing profile and a null or blank account id are treated alike, so either case shows
        // the options before finish.
        if (safe.userProfile?.accountIdEncoded.isNullOrBlank()) {
            safeLoginManager.showOrderOptions(
                this, 1335,
                SafeViewType.DirectLogin
            )
        }
        finish()
    }

    override fun onSkip() {
        finish()
    }


}
