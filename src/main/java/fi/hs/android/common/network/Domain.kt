/*
 * Holds a domain's marker, authenticated flag and flavor-dependent base URL function.
 */
package fi.hs.android.common.network

import fi.hs.android.common.api.config.BackendFlavor

data class Domain(
    val marker: String,
    val authenticated: Boolean,
    val baseUrl: (BackendFlavor) -> String
)
