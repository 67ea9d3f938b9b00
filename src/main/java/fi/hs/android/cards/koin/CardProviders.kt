package fi.hs.android.cards.koin

import fi.hs.android.common.api.onboarding.OnboardingCard
import fi.hs.android.common.api.onboarding.OnboardingCardUtils
import fi.hs.android.common.api.providers.CardProvider
import org.koin.core.scope.Scope

/**
 * The provided card is the one OnboardingCardUtils keeps, so closing it closes the shown card.
 */
fun cardNotifications(scope: Scope): CardProvider.Notifications = object : CardProvider.Notifications {
    override fun create(): OnboardingCard = scope.get<OnboardingCardUtils>().getCard("notifications")!!
}

fun cardLocation(scope: Scope): CardProvider.Location = object : CardProvider.Location {
    override fun create(): OnboardingCard = scope.get<OnboardingCardUtils>().getCard("location")!!
}
