/*
 * Runs a purchase restore as a small state machine kept in the state extra of the launching
 * intent. updateDisplayedFragment maps each State to a fragment, and RestorePurchase also starts
 * attachPurchase. attachPurchase moves to RestoringPurchase, asks safeManager to attach the
 * purchase token to the user, and sets Success or Error from the callback result.
 */
package fi.hs.android.inapppurchase.ui

import android.content.Intent
import androidx.fragment.app.commit
import com.fenravo.android.intentEnum
import com.fenravo.android.intentString

open class IapRestoreActivity : IapFeedbackActivity() {
    enum class State {
        RestorePurchase, RestoringPurchase, Success, Error
    }

    override fun updateDisplayedFragment() {
        // allowStateLoss lets the replace commit even after state is saved, such as when the
        // attach callback returns while the activity is in the background.
        supportFragmentManager.commit(allowStateLoss = true) {
            setCustomAnimations(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
            val frag = when (intent.state) {
                State.RestorePurchase -> {
                    attachPurchase()
                    LoadingFragment()
                }
                State.RestoringPurchase -> LoadingFragment()
                State.Success -> InAppPurchaseRestoreSuccessFragment()
                State.Error -> InAppPurchaseRestoreErrorFragment()
            }
            replace(R.id.iapRoot, frag)
        }
    }

    fun attachPurchase() {
        // Switching to RestoringPurchase before the attach call means a later redraw shows loading
        // without starting the attach again.
        intent.state = State.RestoringPurchase
        updateIntentAndRefresh(intent)
        analytics.sendEvent("subscription", "restoring start")
        safeManager.attachInAppSubscriptionToUser(intent.purchaseToken) { result, errMsg ->
            updateIntentAndRefresh(
                intent.apply {
                    if (result) state = State.Success
                    else state = State.Error
                }
            )
            // errMsg is logged only for failures; a successful restore sends null in its place.
            analytics.sendEvent("subscription", if (result) "restoring successful" else "restoring failed",
                if (result) null else errMsg)
        }
    }

    companion object {
        /**
         * Callers start the activity in RestorePurchase and supply purchaseToken.
         */
        var Intent.state by intentEnum<State>()
        var Intent.purchaseToken by intentString()
    }
}
