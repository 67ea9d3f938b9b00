/*
 * Flattens a composition's members into one ordered list of display items, each typed for
 * rendering. The composition-based fromLibrary walks the members in order. It adds an optional
 * header, then for each member a title plus one item per book for inline lists, a link row, the
 * recommendation groups, or one item from itemFromMember. The name-based fromLibrary finds the
 * composition and delegates with no recommendations. One counter numbers consecutive link and
 * inline-book rows, and titles, recommendation groups and general items reset it. Each Item fixes
 * its Type once, at construction, from which of its fields are set.
 */
package fi.selbenix.booklibraryui.viewmodel

import fi.selbenix.booklibrary.feed.CompositionDescription
import fi.selbenix.booklibrary.feed.CompositionMember
import fi.selbenix.booklibrary.library.BookLibrary
import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.booklibraryui.extensions.bookList
import fi.selbenix.booklibraryui.recommendations.RecommendationsResult
import java.net.URL

data class CompositionViewModel(
    val composition: CompositionDescription,
    val items: List<Item>,
) {
    companion object {
        /**
         * The first matching case handles each member: INLINE, then LINK, then hasRecommendations,
         * then the general builder. A LINK member that also has recommendations therefore yields
         * only a link row.
         */
        fun fromLibrary(
            bookLibrary: BookLibrary,
            composition: CompositionDescription,
            recommendations: Map<CompositionMember, RecommendationsResult>?,
            isPodcastItemEnabled: Boolean,
            addHeaderItem: Boolean,
        ): CompositionViewModel {
            val items = mutableListOf<Item>()

            if (addHeaderItem) {
                // This item sets only isHeader and has no style, book, description or image, so
                // its type resolves to HEADER.
                items.add(Item(isHeader = true))
            }

            // Shared by inline book items and link items, so link positions
            // continue from the end of a preceding inline list
            var linkListPosition = 0
            for (member in composition.members) {
                if (member.style == CompositionMember.Style.INLINE) {
                    // If the named list isn't found, the member adds nothing and the counter keeps
                    // its value.
                    bookLibrary.bookList(member.bookListName)?.let { bookList ->
                        linkListPosition = 0
                        // This heading row types as TITLE when the title is non-blank, otherwise
                        // as INLINE_BOOK with no book.
                        items.add(Item(title = member.title, style = member.style))
                        for (book in bookList) {
                            items.add(Item(book = book, style = member.style, inlineListPosition = linkListPosition))
                            linkListPosition += 1
                        }
                    }
                    continue
                }

                if (member.style == CompositionMember.Style.LINK) {
                    // A LINK with no list name becomes a section title and restarts numbering, so
                    // two links after it get positions 0 and 1.
                    if (member.bookListName.isNullOrBlank()) {
                        items.add(Item(title = member.title, style = member.style))
                        linkListPosition = 0
                    } else {
                        items.add(
                            Item(
                                title = member.title,
                                bookListTitle = member.bookListName,
                                style = member.style,
                                inlineListPosition = linkListPosition,
                            ),
                        )
                        linkListPosition += 1
                    }
                    continue
                }

                if (member.hasRecommendations) {
                    // A missing map or missing entry yields no items. Each group becomes an item
                    // whose book ids are resolved through the library, and ids it can't resolve
                    // are dropped. With no style, description or image, these items type as LIST.
                    val recommendationsResult = recommendations?.get(member)
                    val recommendationItems =
                        recommendationsResult?.recommendations?.map { recommendationGroup ->
                            Item(
                                bookListTitle = recommendationGroup.title,
                                bookList = recommendationGroup.recommendations.mapNotNull { recommendedBookId ->
                                    bookLibrary.book(recommendedBookId)
                                },
                            )
                        } ?: emptyList<Item>()

                    items.addAll(recommendationItems)
                    // Numbering resets here even when no recommendation items were added.
                    linkListPosition = 0
                    continue
                }

                // The builder returns null when it finds neither a linked id nor a list, and then
                // the counter is left unchanged.
                itemFromMember(
                    member = member,
                    bookLibrary = bookLibrary,
                    isPodcastItemEnabled = isPodcastItemEnabled,
                )?.let {
                    items.add(it)
                    linkListPosition = 0
                }
            }

            return CompositionViewModel(
                composition = composition,
                items = items,
            )
        }

        fun fromLibrary(
            bookLibrary: BookLibrary,
            name: String?,
            isPodcastItemEnabled: Boolean,
            addHeaderItem: Boolean,
        ): CompositionViewModel? {
            // Returns null when there is no composition model, no compositions, or no composition
            // whose name equals name.
            val compositionModel = bookLibrary.compositionModel ?: return null
            val composition = compositionModel.compositions?.firstOrNull { it.name == name } ?: return null

            // No recommendations are passed, so members with recommendations contribute no items
            // here.
            return fromLibrary(bookLibrary, composition, null, isPodcastItemEnabled, addHeaderItem)
        }
    }

    data class Item(
        val title: String? = null,
        val bookListTitle: String? = null,
        val description: String? = null,
        val imageUrl: URL? = null,
        val color: Int? = null,
        val textColor: Int? = null,
        val bookList: List<BookLibraryEntry>? = null,
        val book: BookLibraryEntry? = null,
        val style: CompositionMember.Style? = null,
        val linkIcon: String? = null,
        val inlineListPosition: Int? = null,
        private val isPodcastItemEnabled: Boolean? = null,
        private val isHeader: Boolean? = null,
    ) {
        enum class Type {
            FEATURE_BOOK,
            FEATURE,
            PODCAST,
            LIST,
            LINK,
            TITLE,
            INLINE_BOOK,
            HEADER,
        }

        /**
         * True only for a non-empty list in which every entry is flagged as a podcast; an entry
         * without extra metadata counts as a non-podcast.
         */
        private val allEntriesArePodcasts: Boolean = bookList?.let { list ->
            list.isNotEmpty() && list.all { entry -> entry.remoteBook.extraMetadata?.isPodcast == true }
        } ?: false

        /**
         * Cases are checked in order, so a set style decides the type before the book, podcast or
         * header checks. For example, an unstyled item with a book is FEATURE_BOOK even with no
         * description.
         */
        val type: Type = when {
            style != null -> {
                when (style) {
                    CompositionMember.Style.HORIZONTAL -> {
                        Type.LIST
                    }

                    CompositionMember.Style.LINK -> {
                        if (bookListTitle.isNullOrBlank()) {
                            Type.TITLE
                        } else {
                            Type.LINK
                        }
                    }

                    CompositionMember.Style.INLINE -> {
                        if (title.isNullOrBlank()) {
                            Type.INLINE_BOOK
                        } else {
                            Type.TITLE
                        }
                    }
                }
            }

            book != null -> {
                Type.FEATURE_BOOK
            }

            // The flag must be explicitly true, so a null flag, as on header and recommendation
            // items, skips this case.
            isPodcastItemEnabled != null && isPodcastItemEnabled && allEntriesArePodcasts -> {
                Type.PODCAST
            }

            // With no description and no image, only the header flag separates HEADER from LIST;
            // an item with either one falls through to FEATURE.
            description.isNullOrBlank() && imageUrl == null -> {
                if (isHeader == true) {
                    Type.HEADER
                } else {
                    Type.LIST
                }
            }

            else -> {
                Type.FEATURE
            }
        }

        /**
         * False if either title is blank or both are equal; for example, title and list name both
         * "Classics" gives false.
         */
        val hasBothTitles = !title.isNullOrBlank() && !bookListTitle.isNullOrBlank() && title != bookListTitle
    }
}
