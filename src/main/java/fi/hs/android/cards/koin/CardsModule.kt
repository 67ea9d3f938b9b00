/*
 * Registers Koin singletons: the onboarding card helper built from five injected dependencies,
 * plus notification and location card providers built from the module scope.
 */
package fi.hs.android.cards.koin

import com.fenravo.android.koin.snapModule
import fi.hs.android.cards.onboardingCardUtils
import fi.hs.android.common.api.onboarding.OnboardingCardUtils
import fi.hs.android.common.api.providers.CardProvider

val cardsModule = snapModule {
    single<OnboardingCardUtils> {
        onboardingCardUtils(get(), get(), get(), get(), get())
    }

    single<CardProvider.Notifications> { cardNotifications(this) }
    single<CardProvider.Location> { cardLocation(this) }
}
