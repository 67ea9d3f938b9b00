/*
 * Builds a map from displayed category name to category description for a book library UI, and
 * republishes it whenever update runs. At construction the class subscribes to the appconfig
 * observable, and each emission with a non-null value triggers update. update recomputes
 * booksInCategories and then signals categoriesDidUpdate. Categories come from the composition
 * named "_categories" when exactly one exists, and otherwise from each entry's extra metadata.
 * categoriesForBook reads that same composition to find the categories that contain one book.
 */
package fi.selbenix.booklibraryui

import android.content.Context
import fi.selbenix.booklibrary.feed.CompositionDescription
import fi.selbenix.booklibrary.library.BookLibrary
import fi.selbenix.common.Guid
import fi.selbenix.rxjava.Observable
import fi.selbenix.rxjava.functions.Consumer
import fi.selbenix.rxjava.subjects.PublishSubject

class BookLibraryCategories(
    private val context: Context,
    private val bookLibrary: BookLibrary
) {
    private val bookLibraryAppconfig = Provider.bookLibraryAppconfig

    init {
        // Emissions whose value is null are ignored, so booksInCategories keeps its previous map
        // until a config arrives.
        bookLibraryAppconfig.observable.subscribe(Consumer { optionalAppconfig ->
            // Update categories once an appconfig is available.
            if (optionalAppconfig.value != null) {
                update()
            }
        })
    }

    /**
     * Keys are display names, and in the composition path the map keeps insertion order, so member
     * order and the all-books flag decide iteration order.
     */
    var booksInCategories: Map<String, CategoryDescription> = mapOf()
        private set

    private val categoriesDidUpdateSubject: PublishSubject<Unit> = PublishSubject.create()
    /**
     * The subject is exposed only as an Observable, so outside code can listen but not emit; each
     * Unit carries no data, and listeners re-read booksInCategories.
     */
    val categoriesDidUpdate: Observable<Unit> = categoriesDidUpdateSubject

    private fun booksInCategories(context: Context): Map<String, CategoryDescription> {
        // The fallback runs only when the composition path returns null; a composition result is
        // used as is, even if it holds only the all-books entry.
        return booksInCategoriesFromComposition(context) ?: booksInCategoriesFromExtraMetadata(context)
    }

    private fun booksInCategoriesFromComposition(context: Context): Map<String, CategoryDescription>? {
        return categoriesComposition()?.let { categoriesComposition: CompositionDescription ->
            val result = mutableMapOf<String, CategoryDescription>()
            // The flag decides whether the all-books entry is inserted before or after every other
            // category.
            val allBooksFullListOnTop = context.resources.getBoolean(R.bool.booklibraryui_all_books_full_list_on_top)

            fun addAllBooks() {
                // In this path the all-books entry gets an empty bookList, unlike the metadata
                // path, which lists every entry.
                result[context.getString(R.string.booklibraryui_all_books)] = BookListCategory(
                    bookList = listOf(),
                    isSearchView = context.resources.getBoolean(R.bool.booklibraryui_all_books_list_is_search)
                )
            }

            if (allBooksFullListOnTop) {
                addAllBooks()
            }

            val compositionModel = bookLibrary.compositionModel
            val compositions = compositionModel?.compositions
            categoriesComposition.members.forEach { categoryCompoMember ->
                if (categoryCompoMember.bookListName != null && compositionModel != null) {
                    val bookListName = categoryCompoMember.bookListName
                    val bookLists = compositionModel.bookLists

                    // Get the book list that contains the category's books.
                    val bookList = bookListName?.let { name ->
                         bookLists?.find { it.name == name }
                    }

                    if (bookList != null) {
                        // Get category name to display.
                        val name = bookList.displayName ?: bookList.name

                        /*
                         * Get category composition: the category composition is a composition
                         * that has the same name as the book list name but with an underscore
                         * in the beginning, for example: `_News`
                         */
                        val compoId = "_" + bookList.name
                        // Example: book list "News" matches only a composition named "_News"; if
                        // it is found, matchingComposition is that id, otherwise it is null.
                        val matchingComposition = compositions?.firstOrNull { it.name == compoId }?.let {
                            compoId
                        }

                        val categoryDescription = when (matchingComposition) {
                            null -> {
                                /*
                                 * The category does not use a custom composition, so the books
                                 * in the category's book list are used as the content.
                                 */
                                BookListCategory(
                                    bookList = bookList.books.mapNotNull { bookLibrary.book(it) }
                                )
                            }
                            else -> {
                                /*
                                 * Category is using a custom composition.
                                 */
                                CompositionCategory(
                                    compositionName = matchingComposition
                                )
                            }
                        }
                        // Lists with the same display name overwrite each other: the later value
                        // wins but keeps the first key's position.
                        result[name] = categoryDescription
                    }
                }
            }
            // Extra categories are matched by exact composition name, with no underscore prefix,
            // and those without a composition are skipped; a displayName equal to an existing key
            // replaces that entry.
            bookLibraryAppconfig.value?.value?.extraCategories?.forEach { extraCategory ->
                val compositionExists = compositions?.firstOrNull { composition ->
                    composition.name == extraCategory.name
                } != null

                if (compositionExists) {
                    result[extraCategory.displayName] = CompositionCategory(
                        compositionName = extraCategory.name
                    )
                }
            }

            if (!allBooksFullListOnTop) {
                addAllBooks()
            }

            // This is a non-local return that leaves booksInCategoriesFromComposition itself, not
            // just the let lambda.
            return result
        }
    }

    private fun booksInCategoriesFromExtraMetadata(context: Context): Map<String, CategoryDescription> {
        // Entries with null extraMetadata fail the isPodcast == false test, so they appear only
        // under all-books.
        return bookLibrary.allEntries
            .filter { entry -> entry.remoteBook.extraMetadata?.isPodcast == false }
            .groupBy { entry -> entry.remoteBook.extraMetadata?.category ?: "" }
            .mapValues { (_, categoryEntries) -> BookListCategory(bookList = categoryEntries) }
            .filterKeys { categoryName -> !categoryName.isBlank() }
            .toSortedMap()
            .toMutableMap()
            .apply {
                put(
                    context.getString(R.string.booklibraryui_all_books),
                    BookListCategory(bookList = bookLibrary.allEntries)
                )
            }
    }

    private fun categoriesComposition(): CompositionDescription? {
        val categories = bookLibrary.compositionModel?.compositions?.filter { compositionDescription -> compositionDescription.name == "_categories" }
        // Both zero and several "_categories" compositions give null, which makes callers fall
        // back or return null.
        return if (categories.isNullOrEmpty() || categories.count() != 1) { null } else { categories[0] }
    }

    /**
     * Returns null when no single "_categories" composition exists. Otherwise it returns the
     * display names of lists containing guid, in member order, possibly empty, with a name
     * repeated when several members match.
     */
    fun categoriesForBook(guid: Guid): List<String>? {
        return categoriesComposition()?.let { categoriesComposition: CompositionDescription ->
            val result = mutableListOf<String>()
            categoriesComposition.members.forEach { categoryCompoMember ->
                if (categoryCompoMember.bookListName != null) {
                    val bookList = bookLibrary.compositionModel?.bookLists?.firstOrNull { it.name == categoryCompoMember.bookListName }
                    if (bookList != null) {
                        if (bookList.books.contains(guid)) {
                            result.add(bookList.displayName ?: bookList.name)
                        }
                    }
                }
            }
            result
        }
    }

    /**
     * Recomputes on the calling thread and assigns the new map before emitting, so listeners that
     * read booksInCategories in their callback see the new value.
     */
    fun update() {
        booksInCategories = booksInCategories(context)
        categoriesDidUpdateSubject.onNext(Unit)
    }
}
