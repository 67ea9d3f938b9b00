package fi.hs.android.common.api.model

import info.ljungqvist.yaol.Observable

/**
 * Makes issues of raw ones; a raw issue that cannot be made one yet is left out.
 */
interface IssueCreator {

    fun create(raw: List<RawIssue>): Observable<List<Issue>>

    fun createFacsimile(facsimile: RawFacsimile): Facsimile?
}
