/*
 * Carries the publishable key and the button holding the setup link.
 */
package fi.pridarel.core.dealer.data

import androidx.annotation.Keep

@Keep
data class CardsSetupResponseData(
    val key_publishable: String,
    val button: CardsSetupButton,
)
