/*
 * Nullable form of the endpoint-to-flavor adapter: it wraps a lookup that may return null in
 * GetUrlOptFlavorUrl for getFlavoredUrlOpt.
 */
package fi.hs.android.common.api.network

import fi.hs.android.common.api.config.BackendFlavor
import fi.hs.android.common.api.config.Endpoints

class GetUrlOptFlavorGetter(val rawUrlGetter: (Endpoints) -> String?): (Endpoints) -> (BackendFlavor) -> String?  {
    override fun invoke(endpoints: Endpoints): (BackendFlavor) -> String? {
        return GetUrlOptFlavorUrl(rawUrlGetter, endpoints)
    }
}
