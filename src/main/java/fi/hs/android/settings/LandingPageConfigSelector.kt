/*
 * Picks the pages section of the remote config, which holds the landing-page choices.
 */
package fi.hs.android.settings

import fi.hs.android.common.api.config.RemoteConfig

val LandingPageConfigSelector: (RemoteConfig) -> RemoteConfig.Pages = {
    it.pages
}
