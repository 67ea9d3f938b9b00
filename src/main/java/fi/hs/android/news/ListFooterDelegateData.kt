/*
 * Holds a list footer's state: a shared max-size observable that each click grows by increment,
 * and the analytics fields sent with that click. Hashing rests on id alone, while equality
 * compares every field, so equal footers always hash alike.
 */
package fi.hs.android.news

import com.fenravo.android.ColorAttrOrRes
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.recyclerviewsegment.HashCode
import fi.hs.android.recyclerviewsegment.hashCodeOf
import info.ljungqvist.yaol.MutableObservable

class ListFooterDelegateData(
    private val id: Int,
    val analytics: Analytics,
    val analyticsCategory: String?,
    val analyticsAction: String,
    val analyticsLabel: String?,
    val analyticsPageId: String?,
    val increment: Int,
    val maxSizeObservable: MutableObservable<Int>,
    val buttonStrokeColor: ColorAttrOrRes?,
) : HashCode by hashCodeOf(id) {

    /**
     * Equal objects always share an id, so they also share the id-only hash.
     */
    override fun equals(other: Any?) = this === other || other is ListFooterDelegateData &&
        this.id == other.id &&
        this.analytics == other.analytics &&
        this.analyticsCategory == other.analyticsCategory &&
        this.analyticsAction == other.analyticsAction &&
        this.analyticsLabel == other.analyticsLabel &&
        this.analyticsPageId == other.analyticsPageId &&
        this.increment == other.increment &&
        this.maxSizeObservable == other.maxSizeObservable &&
        this.buttonStrokeColor == other.buttonStrokeColor

    /**
     * Two footers with the same id but other differing fields get the same hash yet stay unequal.
     */
    override fun hashCode() = hashCodeOf(id).hashCode()

    /**
     * Shows [increment] more items and reports the click; a null category sends no event.
     */
    fun onClick() {
        // Reads and writes back the shared value, for example 10 with increment 5 becomes 15.
        maxSizeObservable.value = maxSizeObservable.value + increment
        analyticsCategory?.let { analytics.sendEvent(it, analyticsAction, analyticsLabel, analyticsPageId) }
    }

    override fun toString() =
        "ListFooterDelegateData(id=$id, analytics=$analytics, analyticsCategory=$analyticsCategory, " +
            "analyticsAction=$analyticsAction, analyticsLabel=$analyticsLabel, analyticsPageId=$analyticsPageId, " +
            "increment=$increment, maxSizeObservable=$maxSizeObservable, buttonStrokeColor=$buttonStrokeColor)"
}
