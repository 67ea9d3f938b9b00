/*
 * Immutable pairing of feed book lists with composition descriptions, held together as one model.
 */
package fi.selbenix.booklibrary.library

import fi.selbenix.booklibrary.feed.BookList
import fi.selbenix.booklibrary.feed.CompositionDescription

data class CompositionModel(val bookLists: List<BookList>, val compositions: List<CompositionDescription>)
