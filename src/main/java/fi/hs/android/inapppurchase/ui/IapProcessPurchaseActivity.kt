/*
 * Runs the final step of an in-app subscription purchase, and a state stored on the activity's
 * intent picks which fragment is shown. In the ProcessPurchase state, the intent's purchase token
 * goes to safeManager to be finalized. Its callback writes Success or Error back into the intent
 * and refreshes the activity, so the next fragment matches the result.
 */
package fi.hs.android.inapppurchase.ui

import android.content.Intent
import com.fenravo.android.KeyValueProperty
import com.fenravo.android.MandatoryIntentExtraMissing
import com.fenravo.android.extensions.runInUiSafely
import com.fenravo.android.intentString
import fi.hs.android.common.api.auth.Safe
import org.koin.android.ext.android.inject

internal open class IapProcessPurchaseActivity : IapFeedbackActivity() {

    private val safe: Safe by inject()

    companion object {
        // Stored in the intent as the enum's ordinal
        var Intent.state: State by KeyValueProperty<Intent, State>(
            "${Companion::class.qualifiedName}.state",
            { key: String ->
                (getIntExtra(key, -1)).let {
                    if (it >= 0) State.values()[it]
                    else throw MandatoryIntentExtraMissing(key)
                }
            },
            { key: String, value: State -> putExtra(key, value.ordinal) }
        )

        var Intent.purchaseToken: String by intentString()
    }

    fun processPurchase() {
        val iapProcessPurchaseActivity = this
        safeManager.finalizeInAppSubscriptionPurchase(intent.purchaseToken) { success: Boolean, errorMsg: String? ->
            runInUiSafely {
                // The intent is read again when the callback runs, so the state is written onto
                // whatever intent the activity holds at that moment.
                val intent = iapProcessPurchaseActivity.intent
                intent.state = if (success) State.Success else State.Error
                iapProcessPurchaseActivity.updateIntentAndRefresh(intent)
                // The error message is sent only on failure; on success the third argument is
                // null.
                analytics.sendEvent(
                    "subscription",
                    if (success) "subscription successful" else "subscription failed",
                    if (success) null else errorMsg
                )
            }
        }
    }

    override fun updateDisplayedFragment() {
        // commitAllowingStateLoss lets the swap go through even when the result arrives after the
        // activity has saved its state, but that swap is then not part of the saved state.
        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )

            replace(
                R.id.iapRoot, when (intent.state) {
                    // Each time this state is displayed, the finalize call starts again, and a
                    // loader stays up until the callback sets a new state.
                    IapProcessPurchaseActivity.State.ProcessPurchase -> {
                        processPurchase()
                        LoadingFragment()
                    }

                    IapProcessPurchaseActivity.State.ProcessingPurchase -> {
                        // nothing to do here. just wait.
                        LoadingFragment()
                    }

                    IapProcessPurchaseActivity.State.Error -> {
                        IapProcessPurchaseErrorFrag()
                    }

                    IapProcessPurchaseActivity.State.Success -> {
                        val isLoggedIn = safe.isLoggedIn
                        IapProcessPurchaseSuccessFrag(isLoggedIn)
                    }
                }
            )
        }.commitAllowingStateLoss()
    }

    enum class State {
        ProcessPurchase, ProcessingPurchase, Success, Error
    }
}
