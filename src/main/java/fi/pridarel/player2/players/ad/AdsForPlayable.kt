/*
 * Holds one playable's preroll, midroll and postroll slots.
 */
package fi.pridarel.player2.players.ad

import tv.freewheel.ad.interfaces.ISlot

class AdsForPlayable {
    var prerolls: List<ISlot> = ArrayList()
    var midrolls: List<ISlot> = ArrayList()
    var postrolls: List<ISlot> = ArrayList()

    /**
     * Each midroll time position loses its fraction and is multiplied by 1000: 12.7 gives 12000.
     */
    val adBreaks get() = midrolls.map { AdBreak(it.timePosition.toLong() * 1000) }
}
