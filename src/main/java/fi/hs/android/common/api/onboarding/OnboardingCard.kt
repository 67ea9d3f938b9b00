package fi.hs.android.common.api.onboarding

import android.content.Context
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.fenravo.android.time.Timestamp
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Observable

/**
 * The card's name is what Handler uses for its hash code, so each card implementation needs a
 * distinct name.
 */
interface OnboardingCard {
    val name: String

    fun add(
        segmentTransaction: Segment.SegmentTransaction,
        context: Context,
        componentProvider: ComponentProvider,
        pageId: Observable<String?>,
        remoteConfig: Observable<RemoteConfig?>
    )

    fun visible(context: Context): Observable<Boolean>

    fun timestampHolder(context: Context): TimestampHolder

    fun isCardInDisplayDuration(context: Context): Boolean

    /**
     * backgroundColor and textWidthPercentage start empty (null), which leaves the defaults in
     * place; the close button starts visible.
     */
    data class Data(
        /** Is card visible? */
        val visible: ObservableBoolean,

        val title: ObservableField<String?>,

        val text: ObservableField<String?>,

        val acceptButtonText: ObservableField<String?>,

        /** Card background color. Use this to override default color. */
        val backgroundColor: ObservableField<Int?> = ObservableField(),

        /** Text width in card as percentage. Use this to override default width. */
        val textWidthPercentage: ObservableField<Float?> = ObservableField(),

        /** Is close button on card visible? Use this to override default behavior. */
        val closeButtonVisible: ObservableField<Boolean> = ObservableField(true)
    )

    abstract class Handler {
        /** Page id */
        abstract val pageId: Observable<String?>

        /** Card data */
        abstract val data: Data

        /** Card implementation */
        abstract val card: OnboardingCard

        abstract fun onClickAcceptButton(view: View)

        /**
         * Only card.name is hashed and equals is not overridden, so handlers for one card share a
         * hash code but are still compared by identity.
         */
        override fun hashCode(): Int =
            card.name.hashCode()
    }

    interface TimestampHolder {
        val closedTimestampObservable: MutableObservable<Timestamp.AbsoluteTime?>
        var closedTimestamp: Timestamp.AbsoluteTime?
        var openedTimestamp: Timestamp.AbsoluteTime?
    }
}
