/*
 * Ignores the flavor and returns the nullable lookup result for the held endpoints, worked out
 * again on every call.
 */
package fi.hs.android.common.api.network

import fi.hs.android.common.api.config.BackendFlavor
import fi.hs.android.common.api.config.Endpoints

class GetUrlOptObservableFlavorUrl(val rawUrlGetter: (Endpoints) -> String?, val endpoints: Endpoints): (BackendFlavor) -> String? {
    override fun invoke(flavor: BackendFlavor): String? {
        return rawUrlGetter(endpoints)
    }
}
