/*
 * Optional library UI settings: a top-level title and filters, both null by default.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.booklibraryui.controllers.Filter

data class BookLibraryUiConfiguration(val topLevelTitle: String? = null,
                                      val libraryFilters: List<Filter>? = null)
