/*
 * Immutable value for one library book, carrying the names of the book lists that contain it, its
 * author and its media kind.
 */
package fi.selbenix.booklibrary.library

import fi.selbenix.booklibrary.feed.MediaKind
import fi.selbenix.common.Guid

data class Book(val guid: Guid, val bookListNames: List<String>, val title: String, val author: String,
        val isFree: Boolean, val isPodcast: Boolean, val kind: MediaKind)
