/*
 * Keeps only "apiLevel" sticky cards whose showForApi list includes the device's SDK_INT; a null
 * list excludes the card.
 */
package fi.hs.stickycards

import android.os.Build

import fi.hs.android.common.api.config.RemoteConfig


internal object StickyCardsFilter :
        Function1<RemoteConfig, List<RemoteConfig.StickyCard?>> {

    override fun invoke(config: RemoteConfig) =
            config.stickyCards.filter { it.type == "apiLevel" && it.showForApi?.contains(Build.VERSION.SDK_INT) == true }
}
