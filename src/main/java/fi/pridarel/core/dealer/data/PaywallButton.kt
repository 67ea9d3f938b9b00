/*
 * Describes one paywall button's display flags together with the link it triggers.
 */
package fi.pridarel.core.dealer.data

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class PaywallButton(
    val icon: String,
    val icon_suffix: Boolean,
    val primary: Boolean,
    val dense: Boolean,
    val link: PaywallButtonLink
) : Serializable
