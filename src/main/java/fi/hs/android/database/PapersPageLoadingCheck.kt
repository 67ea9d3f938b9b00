/*
 * Stateless singleton that returns whatever the URL loader's papersUrl gives.
 */
package fi.hs.android.database

import fi.hs.android.database.AbstractDatabase.UrlLoader

object PapersPageLoadingCheck : (UrlLoader) -> Any? {
    override fun invoke(loader: UrlLoader): Any? = loader.papersUrl()
}
