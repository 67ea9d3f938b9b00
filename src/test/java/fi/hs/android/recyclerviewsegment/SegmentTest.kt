/*
 * One test builds a constant segment from a row, a ListSegment over a mutable observable and two
 * rows added at index 0, then reads the adapter's row values. rows idles the main looper first, so
 * updates posted there are applied before reading.
 */
package fi.hs.android.recyclerviewsegment

import android.os.Looper
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import info.ljungqvist.yaol.mutableObservable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Segments place their own rows and their sub-segments' rows in the adapter, also as either changes. */
@RunWith(RobolectricTestRunner::class)
class SegmentTest {

    /**
     * contentAt is the only thing read, so no view holder is ever created.
     */
    private val delegate = object : Delegate<String, SegmentAdapterViewHolder>() {
        override fun createViewHolder(parent: ViewGroup, bindingComponent: DataBindingComponent?) = throw UnsupportedOperationException()
        override fun onBind(holder: SegmentAdapterViewHolder, item: String) = Unit
    }

    private fun SegmentAdapter.rows(): List<Any?> {
        shadowOf(Looper.getMainLooper()).idle()
        return (0 until itemCount).map { contentAt(it)?.value }
    }

    @Test
    fun rowsInsertedAheadOfASubSegmentPushItBack() {
        val items = mutableObservable(listOf("x"))
        val adapter = constantSegment {
            add(delegate, "end")
            addSegment(ListSegment(items, delegate))
            // Index 0 puts both rows ahead of "end" and of the sub-segment's rows.
            addAll(delegate, listOf("h1", "h2"), 0)
        }.adapter()

        assertEquals(listOf("h1", "h2", "end", "x"), adapter.rows())
        // The sub-segment grows in place, after the constant rows.
        items.value = listOf("x", "y")
        assertEquals(listOf("h1", "h2", "end", "x", "y"), adapter.rows())
    }
}
