package fi.selbenix.editions

import java.util.UUID

interface DownloadedEditionsProvider {
    /**
     * Ids of the `Edition`s that are downloaded and ready to be opened.
     */
    fun downloadedEditions(): Array<UUID>
}
