package fi.hs.android.common.api.providers

import fi.hs.android.common.api.onboarding.OnboardingCard

/**
 * Makes the onboarding cards shown outside the feeds.
 */
interface CardProvider {

    interface Notifications {
        fun create(): OnboardingCard
    }

    interface Location {
        fun create(): OnboardingCard
    }

    interface Tag {
        fun create(tagId: String): OnboardingCard
    }
}
