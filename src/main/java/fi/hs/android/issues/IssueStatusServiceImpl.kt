/*
 * Tracks the download state of each issue across four sources: an in-memory progress map, an
 * in-memory readable set, a loaded map persisted as JSON under the key "LOADED", and the id of the
 * issue being opened. Each mutator moves an issue between these sources. setProgress drops its
 * loaded record, setReadable drops its progress and loaded records, and setLoaded drops its
 * progress and readable records. An issue therefore normally sits in at most one of them. status
 * and statusObservable read all four sources for one id and resolve them with a fixed precedence.
 * loadedByLaneObservable merges loaded and in-progress issues grouped by product.
 */
package fi.hs.android.issues

import com.google.gson.reflect.TypeToken
import com.squareup.moshi.Moshi
import com.fenravo.android.readWriteProperty
import fi.hs.android.common.api.db.observable
import fi.hs.android.common.api.issue.IssueStatus
import fi.hs.android.common.api.issue.IssueStatusService
import fi.hs.android.common.api.model.Issue
import fi.hs.android.common.api.model.IssueCreator
import fi.hs.android.database.MoshiObservableStorage
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.mutableObservable
import mu.KotlinLogging
import java.lang.reflect.Type

private val logger = KotlinLogging.logger {}

// Storage type of the persisted loaded issues map
private fun getLoadedType(): Type = object : TypeToken<Map<IssueId, LoadedData>>() {}.type

class IssueStatusServiceImpl(
    storage: LoadedStorage,
    val issueCreator: IssueCreator,
) : IssueStatusService {

    /**
     * Progress per issue, keyed by id; it lives only in this object's memory.
     */
    private val progressObservable = mutableObservable<Map<IssueId, ProgressData>>(emptyMap())
    private var progress by progressObservable
    private val readableObservable = mutableObservable<Set<IssueId>>(emptySet())
    private var readable by readableObservable

    /**
     * Loaded issues come from the storage entry "LOADED", with an empty map as the default.
     */
    private val loadedObservable = storage.storage
        .getObservable<Map<IssueId, LoadedData>>("LOADED", getLoadedType()) { }
        .observable(default = { emptyMap() })
    private val loadedIdsObservable = loadedObservable.map { it.keys }

    /**
     * Reads take the current value of loadedObservable, while writes serialize the whole map into
     * storage rather than into the observable. So a step like `loaded -= id` reads the map,
     * removes the key and persists the result.
     */
    private var loaded: Map<IssueId, LoadedData> by readWriteProperty(
        { _: Any? -> loadedObservable.value },
        { _: Any?, value: Map<IssueId, LoadedData> -> storage.set(value) },
    )

    private val loadedIds by loadedIdsObservable

    private val openingIdObservable = mutableObservable<IssueId?>(null)

    private var openingId: IssueId? by openingIdObservable

    class LoadedStorage(val storage: MoshiObservableStorage, private val moshi: Moshi) {
        /**
         * Encodes the whole map to JSON with the same type token used for reading, then stores it
         * under the same key the observable reads.
         */
        internal fun set(set: Map<IssueId, LoadedData>) {
            storage.set<Map<IssueId, LoadedData>>(
                "LOADED",
                moshi.adapter<Map<IssueId, LoadedData>>(getLoadedType()).toJson(set),
                Long.MAX_VALUE
            ) { }
        }
    }

    /**
     * Sorts loaded entries by access time, newest first; for example accessed 100, 300 and 200
     * give the order 300, 200, 100. The raw issues are then converted through issueCreator, taking
     * its current value. If that value is null, the result is an empty list.
     */
    override fun allLoadedOrderedByAccessedDescending(): List<Issue> {
        return issueCreator.create(loaded.asSequence()
            .sortedByDescending { it.value.accessed }
            .map { it.value.issue }.toList()).value ?: emptyList()
    }

    override fun clearOpening(issue: Issue) {
        logger.debug { "clearOpening(${issue.id})" }
        // A call for a different issue leaves the current opening id untouched.
        if (openingId == issue.id) {
            openingId = null
        }
    }

    /**
     * Pairs each converted loaded issue and each in-progress issue with its product, concatenates
     * loaded pairs before progress pairs, and groups them by product. For example, loaded A and
     * in-progress B, both of product P, give {P: [A, B]}. The result recomputes whenever either
     * source emits.
     */
    override fun loadedByLaneObservable(): Observable<Map<ProductType, List<Issue>>> {
        return loadedObservable.flatMap {
            issueCreator.create(it.map { it.value.issue })
        }.map {
            (it ?: emptyList()).map { Pair(it.product, it) }
        }.join(
            progressObservable.map {
                // Progress entries already hold the Issue, so no conversion through issueCreator
                // is needed here.
                it.map { Pair(it.value.issue.product, it.value.issue) }
            }
        ) { left, right -> left + right }.map { it.groupBy({ it.first }, { it.second }) }
    }

    override fun removeAllLoading() {
        logger.debug { "removeAllLoading()" }
        progress = emptyMap()
    }

    override fun removeAllLoadingAndLoaded() {
        logger.debug { "removeAllLoadingAndLoaded()" }
        openingId = null
        progress = emptyMap()
        loaded = emptyMap()
    }

    override fun setLoaded(issue: Issue) {
        logger.debug { "setLoaded(${issue.id})" }
        // Stamps the current time as the access time and replaces any earlier entry for this id.
        loaded = loaded + Pair(issue.id, LoadedData(issue.toRaw(), System.currentTimeMillis()))
        progress -= issue.id
        readable -= issue.id
    }

    override fun setNotLoaded(issueId: IssueId) {
        logger.debug { "setNotLoaded($issueId)" }
        progress -= issueId
        readable -= issueId
        loaded -= issueId
    }

    override fun setOpening(issueId: IssueId) {
        logger.debug { "setOpening($issueId)" }
        openingId = issueId
        // The access time is refreshed only for an issue that is already loaded, keeping its
        // stored raw issue. This moves it to the front of allLoadedOrderedByAccessedDescending.
        loaded[issueId]?.also { loadedData ->
            loaded = loaded + Pair(issueId, LoadedData(loadedData.issue, System.currentTimeMillis()))
        }
    }

    override fun setProgress(issue: Issue, value: Float) {
        logger.debug { "setProgress(${issue.id}, $value)" }
        // Replaces any earlier progress for this id. The value is clamped, so 1.5 becomes 1.0 and
        // -0.2 becomes 0.0.
        progress = progress + Pair(
            issue.id,
            ProgressData(
                issue = issue,
                progress = value.coerceIn(0f..1f)
            )
        )
        loaded -= issue.id
    }

    override fun setReadable(issue: Issue) {
        // The exception is passed only so the log line carries the caller's stack trace.
        logger.debug(RuntimeException()) { "setReadable(${issue.id})" }
        readable = readable + issue.id
        progress -= issue.id
        loaded -= issue.id
    }

    override fun status(issueId: IssueId): IssueStatus {
        val opening = openingId == issueId
        val loaded = loadedIds.contains(issueId)
        val progress = progress[issueId]?.progress
        val readable = readable.contains(issueId)

        return status(opening, loaded, progress, readable)
    }

    /**
     * Each source is narrowed to the piece for this id, and the status is recomputed whenever any
     * of the four emits.
     */
    override fun statusObservable(issueId: IssueId): Observable<IssueStatus> {
        return openingIdObservable.map {
            it == issueId
        }.join(
            loadedIdsObservable.map { it.contains(issueId) },
            progressObservable.map { it[issueId]?.progress },
            readableObservable.map { it.contains(issueId) },
        ) { opening, loaded, progress, readable ->
            status(
                opening,
                loaded,
                progress,
                readable
            )
        }
    }

    /**
     * Precedence is opening, then loaded, then readable, then progress. Readable is reported
     * whether or not a progress entry exists, as setReadable drops it.
     */
    private fun status(opening: Boolean, loaded: Boolean, progress: Float?, readable: Boolean): IssueStatus {
        return when {
            opening -> IssueStatus.Opening
            loaded -> IssueStatus.Loaded.Completed
            readable -> IssueStatus.Loaded.Readable
            // Only reached when no flag is set: with no progress entry the issue is NotLoaded, and
            // progress 0.4 gives Loading(0.4).
            progress == null -> IssueStatus.NotLoaded
            else -> IssueStatus.Loading(progress)
        }
    }
}
