/*
 * Builds the related-books view model for a book by combining named book lists with recommendation
 * lists, which come either from a per-book disk cache or from a network fetch. On the network
 * path, stored etags are loaded, the fetch runs, successful results and their etags are written to
 * disk, and then the cache is reread, so both paths end in loadCachedRecommendations. Disk work
 * runs on the background executor. Assembly of the view model runs on the main executor, which
 * createViewModel asserts. removeCachedEntries deletes the per-book cache directories.
 */
package fi.selbenix.booklibraryui

import com.google.gson.Gson
import fi.selbenix.booklibrary.feed.CompositionMember
import fi.selbenix.booklibrary.feed.RecommendationsDeserializer
import fi.selbenix.booklibrary.feed.RecommendationsRequests
import fi.selbenix.booklibrary.library.BookLibrary
import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.booklibraryui.metadata.Related
import fi.selbenix.booklibraryui.metadata.RelatedBookList
import fi.selbenix.booklibraryui.recommendations.CompositionRecommendationsFetch
import fi.selbenix.booklibraryui.recommendations.Recommendations
import fi.selbenix.common.Assertions
import fi.selbenix.common.Guid
import fi.selbenix.common.Helpers
import fi.selbenix.common.Log
import fi.selbenix.common.appconfig.GsonProvider
import fi.selbenix.common.networking.EtagDownload
import fi.selbenix.rxjava.Single
import fi.selbenix.rxjava.schedulers.Schedulers
import java.io.File
import java.util.concurrent.Executor

class RelatedItemsProcessor(private val recommendationsFetch: CompositionRecommendationsFetch, private val cacheDir: File, private val mainExecutor: Executor, private val backgroundExecutor: Executor) {
    /**
     * Gson with RecommendationsDeserializer registered, used both to write and to read the
     * CachedRecommendations files.
     */
    private val gson: Gson

    init {
        // Directory creation is queued on the background executor, so the constructor itself does
        // no disk work on the calling thread.
        backgroundExecutor.execute { cacheDir.mkdirs() }

        val gsonBuilder = GsonProvider.defaultGson.newBuilder()
        gsonBuilder.registerTypeAdapter(RecommendationsRequests::class.java, RecommendationsDeserializer())
        gson = gsonBuilder.create()
    }

    /**
     * Fails at once when related is null, has no members, or no library is held.
     */
    fun process(bookGuid: Guid, related: Related?, recommendationsSource: RecommendationsSource): Single<RelatedViewModel> {
        val members = related?.members
        val bookLists = related?.bookLists
        val bookLibrary = bookLibrary
        if (members == null || members.isEmpty() || bookLibrary == null) {
            return Single.error(Exception("cannot create view model"))
        }

        // On the DISK path any error reaches the subscriber. On the NETWORK path an error is
        // logged and a view model is still built.
        return when (recommendationsSource) {
            RecommendationsSource.DISK -> loadCachedRecommendations(bookGuid, members)
                    .observeOn(Schedulers.from(mainExecutor))
                    .map { createViewModel(members, bookLists, bookLibrary, it) }
            RecommendationsSource.NETWORK -> fetchAndSaveRecommendations(bookGuid, members)
                    .observeOn(Schedulers.from(mainExecutor))
                    .materialize()
                    .map {
                        it.error?.let { Log.error(it) }
                        // On error it.value is null, so createViewModel skips every recommendation
                        // member and shows only book lists.
                        createViewModel(members, bookLists, bookLibrary, it.value)
                    }
        }
    }

    /**
     * Guids are collected before the task is queued, so the background task iterates its own list
     * rather than entriesToDelete.
     */
    fun removeCachedEntries(entriesToDelete: List<BookLibraryEntry>) {
        val guids = ArrayList<Guid>(entriesToDelete.size)
        for (entry in entriesToDelete) {
            guids.add(entry.guid)
        }
        backgroundExecutor.execute {
            for (guid in guids) {
                val bookDir = bookDir(guid)
                Helpers.deleteDirectory(bookDir)
            }
        }
    }

    /**
     * Builds one Item per non-empty book group, in member order. Members that are neither
     * HORIZONTAL nor recommendation-backed are skipped. A recommendation member adds one Item per
     * Recommendations entry, and any other HORIZONTAL member adds its named book list. Guids
     * missing from the library are dropped, so a list of three guids with one in the library
     * yields a one-book Item. A group with no books found is omitted.
     */
    private fun createViewModel(members: List<CompositionMember>, bookLists: Map<String, RelatedBookList>?, bookLibrary: BookLibrary, recommendations: Map<CompositionMember, List<Recommendations>>?): RelatedViewModel {
        Assertions.assertMainThread()
        val items = ArrayList<RelatedViewModel.Item>()
        for (member in members) {
            if (member.style == CompositionMember.Style.HORIZONTAL || member.hasRecommendations) {
                if (member.hasRecommendations) {
                    val recs = recommendations?.get(member) ?: continue
                    for (rec in recs) {
                        val guids = rec.recommendations
                        val books = ArrayList<BookLibraryEntry>()
                        for (guid in guids) {
                            val book = bookLibrary.book(guid) ?: continue
                            books.add(book)
                        }
                        if (books.isEmpty()) {
                            continue
                        }
                        val item = RelatedViewModel.Item(rec.title, books)
                        items.add(item)
                    }
                } else {
                    // A missing bookListName, or a name absent from bookLists, skips the member.
                    val bookListKey = member.bookListName ?: continue
                    val bookList = bookLists?.get(bookListKey) ?: continue
                    val guids = bookList.books
                    val books = ArrayList<BookLibraryEntry>()
                    for (guid in guids) {
                        val book = bookLibrary.book(guid) ?: continue
                        books.add(book)
                    }

                    if (books.isEmpty()) {
                        continue
                    }
                    val item = RelatedViewModel.Item(bookList.displayName, books)
                    items.add(item)
                }
            }
        }
        return RelatedViewModel(items)
    }

    private fun fetchAndSaveRecommendations(bookGuid: Guid, members: List<CompositionMember>): Single<Map<CompositionMember, List<Recommendations>>> {
        val requestMembers = ArrayList<CompositionMember>()
        for (member in members) {
            if (member.hasRecommendations) {
                requestMembers.add(member)
            }
        }
        // Only recommendation-backed members are fetched, with their stored etags. The emitted map
        // is reread from disk after the writes, so members whose fetch did not succeed still get
        // earlier cached lists.
        return loadEtags(bookGuid, requestMembers)
                .observeOn(Schedulers.from(mainExecutor))
                .flatMap { etags -> recommendationsFetch.fetchRecommendations(requestMembers, etags) }
                .observeOn(Schedulers.from(backgroundExecutor))
                .map { results ->
                    for ((key, value) in results) {
                        val requests = key.recommendations ?: continue
                        // Only SUCCESS results are written. Any other result leaves the previous
                        // cache file in place.
                        if (value.etagResult != EtagDownload.Result.SUCCESS) {
                            continue
                        }
                        // A serialization or write failure is logged and skips only this member.
                        try {
                            val json = gson.toJson(CachedRecommendations(value.recommendations))

                            Helpers.saveStringToDisk(recommendationsFile(bookGuid, requests), json)
                            val recommendationsEtagFile = recommendationsEtagFile(bookGuid, requests)
                            val etag = value.etag
                            // A success without an etag deletes the old etag file, so no stale
                            // etag is loaded for the next fetch.
                            if (etag != null) {
                                Helpers.saveStringToDisk(recommendationsEtagFile, etag)
                            } else {
                                recommendationsEtagFile.delete()
                            }
                        } catch (e: Exception) {
                            Log.warn(e)
                            continue
                        }
                    }
                    results.mapValues { it.value.recommendations }
                }
                .flatMap { loadCachedRecommendations(bookGuid, requestMembers) }
    }

    /**
     * Read from BookLibraryHolder on each access, so process sees the library held at call time,
     * possibly null.
     */
    private val bookLibrary: BookLibrary?
        get() = BookLibraryHolder.bookLibrary

    /**
     * A member with no requests, no cache file, or unparsable JSON maps to an empty list.
     * filterValues then removes it, so the map holds only members with cached recommendations.
     */
    private fun loadCachedRecommendations(bookGuid: Guid, members: List<CompositionMember>): Single<Map<CompositionMember, List<Recommendations>>> {
        return Single.just(members)
                .observeOn(Schedulers.from(backgroundExecutor))
                .map { members ->
                    val recommendationsMembers = ArrayList<CompositionMember>()
                    for (member in members) {
                        if (member.hasRecommendations) {
                            recommendationsMembers.add(member)
                        }
                    }
                    recommendationsMembers.associate { member ->
                        val requests = member.recommendations
                        val recommendations: List<Recommendations> = if (requests == null) {
                            emptyList()
                        } else {
                            val json = Helpers.loadStringFromDisk(recommendationsFile(bookGuid, requests))
                            if (json == null) {
                                emptyList()
                            } else {
                                try {
                                    gson.fromJson(json, CachedRecommendations::class.java).recommendations
                                } catch (e: Exception) {
                                    Log.warn(e)
                                    emptyList()
                                }
                            }
                        }
                        Pair(member, recommendations)
                    }.filterValues { it.isNotEmpty() }
                }
    }

    /**
     * Members with no requests or no stored etag map to a blank value, which the next step filters
     * out, leaving only members with a usable etag.
     */
    private fun loadEtags(bookGuid: Guid, members: List<CompositionMember>): Single<Map<CompositionMember, String>> {
        return Single.just(members)
                .observeOn(Schedulers.from(backgroundExecutor))
                .map { members -> members.associate { member -> Pair(member, (member.recommendations?.let { Helpers.loadStringFromDisk(recommendationsEtagFile(bookGuid, it))} ?: "")) } }
                .map { values -> values.filter { (_, value) -> !value.isBlank() } }
    }

    /**
     * One cache directory per book, named by the guid's string form.
     */
    private fun bookDir(guid: Guid): File {
        val hex = guid.toString()
        return File(cacheDir, hex)
    }

    private fun recommendationsFile(guid: Guid, recommendationsRequests: RecommendationsRequests): File {
        val dir = bookDir(guid)
        // The SHA-256 hash of the request body gives each distinct request its own file in the
        // book directory.
        val fileName = "rec-" + Helpers.sha256Hash(recommendationsRequests.body)
        return File(dir, fileName)
    }

    private fun recommendationsEtagFile(guid: Guid, recommendationsRequests: RecommendationsRequests): File {
        val dir = bookDir(guid)
        // Uses the same hash as recommendationsFile with a different prefix, pairing each etag
        // with its cached body.
        val fileName = "rec-etag-" + Helpers.sha256Hash(recommendationsRequests.body)
        return File(dir, fileName)
    }
}
