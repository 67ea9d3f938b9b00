package fi.selbenix.editions.internal.provider

import fi.selbenix.common.Helpers
import fi.selbenix.rxjava.Single

/**
 * Keeps the catalog file of a feed up to date.
 */
internal interface EditionsListProvider {
    /**
     * Downloads the feed; the single tells whether the catalog was updated.
     */
    fun update(): Single<Boolean>
}

internal typealias EditionsProvider = EditionsListProvider

/**
 * An id for the feed at this URL that is safe in file names and preference keys.
 */
internal fun String.urlToId(): String = Helpers.sha256Hash(this)
