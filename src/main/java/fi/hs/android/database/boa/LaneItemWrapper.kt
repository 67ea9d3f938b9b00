/*
 * Unwraps lane items in order and merges each run of consecutive Ticker items into one
 * TickersModel. A wrapper with a null laneItem goes to throwIfDebug with a block yielding null, so
 * mapNotNull can drop it. Example: [Ticker a, Ticker b, item c, Ticker d] becomes [TickersModel(a,
 * b), c, TickersModel(d)].
 */
package fi.hs.android.database.boa

import com.fenravo.android.throwIfDebug
import fi.hs.android.common.api.model.LaneItem
import fi.hs.android.common.api.model.Ticker

fun List<LaneItemWrapper>.unwrapToLaneItems(): List<LaneItem> =
    mapNotNull { it.laneItem ?: throwIfDebug("unknown type in LaneItemWrapper") { null } }
        .fold(emptyList<LaneItem>()) { acc, laneItem ->
            // Group tickers in a single TickersModel, otherwise add item to the list of LaneItems
            when {
                // This appends to the previous TickersModel's list in place and returns acc
                // unchanged.
                laneItem is Ticker && acc.lastOrNull() is TickersModel ->
                    (acc.last() as TickersModel).apply { tickers.add(laneItem) }.let { acc }
                laneItem is Ticker -> acc.plusElement(TickersModel(mutableListOf<Ticker>(laneItem)))
                laneItem is LaneItem -> acc + laneItem
                else -> throwIfDebug("laneItem is not a LaneItem or Ticker") { acc }
            }
        }
