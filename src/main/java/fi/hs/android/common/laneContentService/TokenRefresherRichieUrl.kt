/*
 * Picks the safe richie endpoint URL from the endpoints configuration.
 */
package fi.hs.android.common.laneContentService

import fi.hs.android.common.api.config.Endpoints

object TokenRefresherRichieUrl : (Endpoints) -> String {
    override fun invoke(endpoints: Endpoints) =
        endpoints.safe.richie
}
