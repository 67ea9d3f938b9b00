/*
 * Lists the ids of catalog issues that are ready to be prepared for presentation, which callers
 * treat as the downloaded editions.
 */
package fi.selbenix.editions.internal

import fi.selbenix.editions.DownloadedEditionsProvider
import fi.selbenix.editions.internal.catalog.IssueCatalog
import java.util.UUID

class DownloadedEditionsProviderImpl(private val issueCatalog: IssueCatalog) :
    DownloadedEditionsProvider {

    override fun downloadedEditions(): Array<UUID> =
        issueCatalog.allIssues()
            .filter { it.isReadyToBePreparedForPresentation() }
            .map { it.uuid }
            .toTypedArray()
}
