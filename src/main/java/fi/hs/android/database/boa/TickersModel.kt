/*
 * Presents a mutable list of Ticker objects as a Tickers by passing each read-only List operation
 * straight to that list. Nothing is copied, so later changes to tickers show through this object,
 * and subList and the iterators work on the same list.
 */
package fi.hs.android.database.boa

import fi.hs.android.common.api.model.Ticker
import fi.hs.android.common.api.model.Tickers

/**
 * <p>
 *     This class holds a list of [Ticker] objects.
 * </p>
 */
class TickersModel(
        val tickers: MutableList<Ticker>): Tickers() {

    override val size: Int get() = tickers.size
    override fun contains(element: Ticker) = tickers.contains(element)
    override fun containsAll(elements: Collection<Ticker>) = tickers.containsAll(elements)
    override fun get(index: Int) = tickers[index]
    override fun indexOf(element: Ticker) = tickers.indexOf(element)
    override fun isEmpty() = tickers.isEmpty()
    override fun iterator() = tickers.iterator()
    override fun lastIndexOf(element: Ticker) = tickers.lastIndexOf(element)
    override fun listIterator() = tickers.listIterator()
    override fun listIterator(index: Int) = tickers.listIterator(index)
    override fun subList(fromIndex: Int, toIndex: Int) = tickers.subList(fromIndex, toIndex)
}
