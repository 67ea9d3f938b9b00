/*
 * Returns the fixed URL string unchanged, whatever backend flavor it is asked for.
 */
package fi.hs.android.common.api.network

import fi.hs.android.common.api.config.BackendFlavor

class GetUrlObservableRawUrl(val rawUrl: String): (BackendFlavor) -> String {
    override fun invoke(flavor: BackendFlavor): String {
        return rawUrl
    }
}
