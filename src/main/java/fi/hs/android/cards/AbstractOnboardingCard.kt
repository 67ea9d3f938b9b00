/*
 * Holds the behaviour shared by onboarding cards; subclasses supply a binding delegate and two
 * lambdas. add builds a handler on each call and puts it into the segment with the delegate.
 * visible runs the visibility lambda with this card as receiver. The timestamp holder is created
 * lazily on first use and kept for the card's lifetime. The display-duration check reads the
 * opened time through that holder and compares its elapsed time with the remote config limit.
 */
package fi.hs.android.cards

import android.content.Context
import androidx.databinding.ViewDataBinding
import com.fenravo.android.extensions.timestampOptPreference
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.onboarding.OnboardingCard
import fi.hs.android.common.api.onboarding.OnboardingCardUtils
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.recyclerviewsegment.Segment
import fi.hs.android.remoteconfig.model.createObservablePreferenceFactory
import info.ljungqvist.yaol.Observable

/**
 * An onboarding card named [id]: adds [delegate] with the handler that [onboardingCardHandler]
 * builds, and keeps its opened and closed times in the default preferences.
 */
abstract class AbstractOnboardingCard<H : OnboardingCard.Handler, B : ViewDataBinding>(
    protected val onboardingCardUtils: OnboardingCardUtils,
    protected val remoteConfigComponent: Observable<out RemoteConfig>,
    private val id: String,
    private val onboardingCardHandler: (Context, OnboardingCard, ComponentProvider, Observable<String?>, Observable<RemoteConfig?>) -> H,
    visible: AbstractOnboardingCard<H, B>.(Context) -> Observable<Boolean>,
) : OnboardingCard {

    abstract val delegate: BindingDelegate<H, B>

    /**
     * Stored so visible(context) can run it with this card as receiver, which gives the lambda
     * timestampHolder and isCardInDisplayDuration.
     */
    private val visibleObservable = visible

    /**
     * Null until timestampHolder(context) first runs; later calls return the cached holder and
     * ignore their context.
     */
    private var timestampHolder: OnboardingCard.TimestampHolder? = null

    override val name: String
        get() = id

    override fun add(
        segmentTransaction: Segment.SegmentTransaction,
        context: Context,
        componentProvider: ComponentProvider,
        pageId: Observable<String?>,
        remoteConfig: Observable<RemoteConfig?>
    ) {
        // Each call builds a new handler from this card, the page id and the remote config.
        segmentTransaction.add(delegate, onboardingCardHandler(context, this, componentProvider, pageId, remoteConfig))
    }

    override fun visible(context: Context): Observable<Boolean> = visibleObservable(context)

    /**
     * One holder per card, so a close written through it reaches every observer of the card.
     */
    override fun timestampHolder(context: Context): OnboardingCard.TimestampHolder =
        timestampHolder ?: CardTimestampHolder(context.applicationContext, id).also { timestampHolder = it }

    /**
     * A card that has not been opened yet is still in its display duration.
     */
    override fun isCardInDisplayDuration(context: Context): Boolean {
        // A null opened time returns true here.
        val opened = timestampHolder(context).openedTimestamp ?: return true
        // Strictly less, so an elapsed time equal to displayDuration already counts as outside.
        // The config's current value is read once per call.
        return opened.elapsed < remoteConfigComponent.value.onboarding.cards.displayDuration
    }

    override fun toString(): String = "OnboardingCard($id)"

    private class CardTimestampHolder(context: Context, id: String) : OnboardingCard.TimestampHolder {
        /**
         * The file name is the package name plus _preferences, the name Android uses for default
         * shared preferences.
         */
        private val preferences = context.createObservablePreferenceFactory("${context.packageName}_preferences")
        /**
         * Both keys embed the card id, so each card keeps its own closed and opened times.
         */
        override val closedTimestampObservable = preferences.timestampOptPreference("fi.hs.android.onboarding.card.$id.closed")
        /**
         * Delegated to the observable, so a write goes to the preference and reaches its
         * observers.
         */
        override var closedTimestamp by closedTimestampObservable
        private val openedTimestampObservable = preferences.timestampOptPreference("fi.hs.android.onboarding.card.$id.opened")
        override var openedTimestamp by openedTimestampObservable
    }
}
