/*
 * Holds one base URL per backend API and a flag that selects production API keys. As a data class
 * it gets value equality and copy() for variants.
 */
package fi.pridarel.core.base.utils

data class BackendProfile(
    val fenravoApiUrl: String,
    val gatlingApiUrl: String,
    val dynamicGatlingApiUrl: String,
    val structureApiUrl: String,
    val dealerApiUrl: String,
    val playlistApiUrl: String,
    val maxwellApiUrl: String,
    val componentApiUrl: String,
    val opalApiUrl: String,
    val novelistApiUrl: String,
    val ovpAuthApiUrl: String,
    val historyApiUrl: String,
    val deviceApiUrl: String,
    val useProdAPIKeys: Boolean,
    val structureUrlFinalization: String? = null
)
