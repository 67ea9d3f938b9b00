/*
 * Setters move an issue through the progress, readable, loaded and opening states, and status or
 * statusObservable read those states back by issue id.
 */
package fi.hs.android.common.api.issue

import fi.hs.android.common.api.model.Issue
import info.ljungqvist.yaol.Observable

/**
 * Download and opening state of the e-paper issues, by issue id.
 */
interface IssueStatusService {

    fun status(issueId: String): IssueStatus

    fun statusObservable(issueId: String): Observable<IssueStatus>

    fun allLoadedOrderedByAccessedDescending(): List<Issue>

    /**
     * Loaded issues grouped under a string key for each lane.
     */
    fun loadedByLaneObservable(): Observable<Map<String, List<Issue>>>

    fun setProgress(issue: Issue, value: Float)

    fun setReadable(issue: Issue)

    fun setLoaded(issue: Issue)

    fun setNotLoaded(issueId: String)

    fun setOpening(issueId: String)

    fun clearOpening(issue: Issue)

    fun removeAllLoading()

    fun removeAllLoadingAndLoaded()
}
