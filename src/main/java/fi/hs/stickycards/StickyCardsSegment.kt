package fi.hs.stickycards

import fi.hs.android.cards.databinding.CardsOnboardingBinding
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.recyclerviewsegment.BindingDelegateImpl
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.Observable

/**
 * One onboarding card for each sticky card of the remote config that applies to this device.
 */
class StickyCardsSegment(remoteConfigProvider: Observable<RemoteConfig>) : Segment<List<RemoteConfig.StickyCard?>>() {
    override val observable: Observable<List<RemoteConfig.StickyCard?>> = remoteConfigProvider.map(StickyCardsFilter)

    override val update: (SegmentTransaction, List<RemoteConfig.StickyCard?>) -> Unit = StickyCardsUpdater

    /** Shows one card with [text]. */
    class Delegate(text: String) : BindingDelegateImpl<Data, CardsOnboardingBinding>(InflateCardsOnboarding, OnboardingBinder(text))

    /** The row value of a card; the card's content is all in its delegate. */
    class Data
}
