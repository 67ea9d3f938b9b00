/*
 * Bundles the requested ad type, the midroll trigger point and the content position with the
 * playable's slots.
 */
package fi.pridarel.player2.players.ad.video

import fi.pridarel.player2.data.Ad
import fi.pridarel.player2.players.ad.AdsForPlayable

data class AdRequestContext(
        val adsForPlayable: AdsForPlayable,
        val type: Ad.AdType,
        val midrollTriggerPoint: Int,
        val currentContentPosition: Int)
