/*
 * Gives a page's name, or an empty string when the page is null.
 */
package fi.hs.android.front

import fi.hs.android.common.api.config.RemoteConfig

object PageNameOrEmpty : (RemoteConfig.Page?) -> String {
    override fun invoke(page: RemoteConfig.Page?): String = page?.name ?: ""
}
