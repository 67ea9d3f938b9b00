/*
 * Gives the ready-to-request FinalUrl of the Safe view for each SafeViewType.
 */
package fi.hs.android.common.api.auth

import fi.hs.android.common.api.network.FinalUrl

interface SafeUrlProvider {

    fun getSafeUrl(type: SafeViewType): FinalUrl
}
