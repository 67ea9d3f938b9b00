/*
 * Looks up onboarding cards by name and opens or closes them; closeCard may also name the menu
 * page, and isPageInDelayPeriod needs the remote onboarding config to decide.
 */
package fi.hs.android.common.api.onboarding

import android.content.Context
import com.fenravo.android.function.Reader
import fi.hs.android.common.api.config.RemoteConfig

interface OnboardingCardUtils {

    fun openCard(context: Context, card: OnboardingCard)

    fun closeCard(context: Context, card: OnboardingCard, menuPageId: String? = null)

    fun getCard(name: String): OnboardingCard?

    fun isPageInDelayPeriod(context: Context, menuPageId: String): Reader<RemoteConfig.Onboarding, Boolean>
}
