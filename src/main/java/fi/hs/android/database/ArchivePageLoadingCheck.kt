/*
 * Stateless singleton that returns whatever the URL loader's archiveUrl gives.
 */
package fi.hs.android.database

import fi.hs.android.database.AbstractDatabase.UrlLoader

object ArchivePageLoadingCheck : (UrlLoader) -> Any? {
    override fun invoke(loader: UrlLoader): Any? = loader.archiveUrl()
}
