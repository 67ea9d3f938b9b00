package fi.selbenix.booklibrary.feed

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import fi.selbenix.common.Helpers
import fi.selbenix.common.Log
import fi.selbenix.common.appconfig.GsonProvider
import java.io.File

/**
 * An immutable representation of [Feed].
 *
 * [allRemoteBooks] offers a merged list of the books, albums and playlists.
 */
class LibraryContentFeed private constructor(
    internal val books: List<RemoteBook>,
    internal val bookLists: List<BookList>,
    internal val compositions: List<CompositionDescription>,
    internal val albums: List<RemoteBook>,
    internal val playlists: List<RemoteBook>,
) {
    companion object {
        private val gson: Gson
        init {
            val gsonBuilder = GsonProvider.defaultGson.newBuilder()
            // RecommendationsRequests needs its own deserializer; adding it to a builder made from
            // the shared default Gson leaves that instance unchanged.
            gsonBuilder.registerTypeAdapter(RecommendationsRequests::class.java, RecommendationsDeserializer())
            gson = gsonBuilder.create()
        }

        /**
         * @param contentFeedFile The content feed file to parse.
         * @param sorting In what order to sort the books of the feed.
         * @return The parsed feed, or null if parsing failed. Never throws.
         */
        internal fun parse(contentFeedFile: File, sorting: Sorting): LibraryContentFeed? {
            return try {
                // Any read or parse failure lands in the catch below and yields null. This
                // includes an empty file, where Gson returns null and feed.data throws.
                val feed = gson.fromJson(Helpers.loadStringFromDisk(contentFeedFile), Feed::class.java)

                val comparator = when (sorting) {
                    Sorting.ALPHABETICAL -> RemoteBookAlphabeticalComparator
                    Sorting.PUBLICATION_DATE -> RemoteBookPublicationDateComparator
                }

                // Only books are sorted. Albums and playlists keep feed order, and absent ones
                // become empty lists.
                LibraryContentFeed(
                    feed.data.books.sortedWith(comparator),
                    feed.data.bookLists,
                    feed.data.compositions,
                    feed.data.albums ?: emptyList(),
                    feed.data.playlists ?: emptyList(),
                )
            } catch (exception: Exception) {
                Log.error(exception)
                null
            }
        }
    }

    enum class Sorting {
        ALPHABETICAL,
        PUBLICATION_DATE,
    }

    /**
     * Computed once, on first access: sorted books first, then albums, then playlists.
     */
    val allRemoteBooks: List<RemoteBook> by lazy {
        books + albums + playlists
    }
}
