/*
 * Exposes the parsed sticky cards as a list of the config's card type.
 */
package fi.hs.android.remoteconfig.model

import fi.hs.android.common.api.config.RemoteConfig

data class StickyCards(val cards: List<StickyCard>) :
    List<RemoteConfig.StickyCard> by cards
