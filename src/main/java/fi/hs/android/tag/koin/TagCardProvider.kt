package fi.hs.android.tag.koin

import fi.hs.android.common.api.onboarding.OnboardingCard
import fi.hs.android.common.api.providers.CardProvider
import fi.hs.android.tag.TagCard
import org.koin.core.scope.Scope

/**
 * Builds a follow card for one tag, with its dependencies from the Koin scope.
 */
class TagCardProvider(private val scope: Scope) : CardProvider.Tag {
    override fun create(tagId: String): OnboardingCard =
        TagCard(scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), tagId)
}
