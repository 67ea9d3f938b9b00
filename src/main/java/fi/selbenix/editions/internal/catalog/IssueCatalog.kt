package fi.selbenix.editions.internal.catalog

import fi.selbenix.editions.internal.io.AllIssuesLoader
import java.util.Date
import java.util.UUID

/**
 * The issues of the feed with their on-device state, as last loaded. Used on the main thread.
 */
class IssueCatalog internal constructor(private val allIssuesLoader: AllIssuesLoader) : MaggioIssueByIdProvider {
    private var issues: List<MaggioIssue> = emptyList()

    fun allIssues(): List<MaggioIssue> = issues

    override fun issue(uuid: UUID): MaggioIssue? = issues.firstOrNull { it.uuid == uuid }

    /**
     * Loads the issues again from the feed file and the disk; completion tells whether that
     * succeeded. On failure the earlier issues are kept.
     */
    fun updateIssues(completion: (Boolean) -> Unit) {
        allIssuesLoader.loadIssues { loaded, exception ->
            if (exception == null) {
                issues = loaded
            }
            completion(exception == null)
        }
    }

    fun updateOnDiskStateForIssue(uuid: UUID, onDisk: Boolean, readyToBePreparedForPresentation: Boolean, markProcessed: Date?) {
        issues = issues.map {
            if (it.uuid == uuid) it.withOnDiskState(onDisk, readyToBePreparedForPresentation, markProcessed) else it
        }
    }
}
