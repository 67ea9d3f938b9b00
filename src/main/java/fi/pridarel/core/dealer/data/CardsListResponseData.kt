/*
 * Holds a cards-list response whose platformCards may be null; @Keep retains it.
 */
package fi.pridarel.core.dealer.data

import androidx.annotation.Keep

@Keep
data class CardsListResponseData(
    val platformCards: PlatformCards?,
)
