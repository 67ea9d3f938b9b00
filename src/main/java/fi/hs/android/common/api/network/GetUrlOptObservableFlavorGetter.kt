/*
 * Nullable counterpart of the observable endpoint adapter: it curries a lookup that may yield null
 * into endpoints-then-flavor form through GetUrlOptObservableFlavorUrl.
 */
package fi.hs.android.common.api.network

import fi.hs.android.common.api.config.BackendFlavor
import fi.hs.android.common.api.config.Endpoints

class GetUrlOptObservableFlavorGetter(val rawUrlGetter: (Endpoints) -> String?): (Endpoints) -> (BackendFlavor) -> String?  {
    override fun invoke(endpoints: Endpoints): (BackendFlavor) -> String? {
        return GetUrlOptObservableFlavorUrl(rawUrlGetter, endpoints)
    }
}
