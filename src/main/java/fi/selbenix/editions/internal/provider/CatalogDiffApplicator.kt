/*
 * Applies a CatalogDiff to cached catalog JSON and emits the patched JSON through a Single.
 * applyDiffToCatalog parses the catalog and requires its issues_hash to equal the diff's
 * previousIssuesHash. It then passes the issues array to applyDiff and writes the new hash and
 * array back. applyDiff runs the operations in order on that one array and changes it in place, so
 * each index refers to the array as earlier operations left it. A bad operation sends an error
 * report and returns null, which rejects the whole Single.
 */
package fi.selbenix.editions.internal.provider

import fi.selbenix.common.rx.Singles
import fi.selbenix.common.urldownload.URLDownload
import fi.selbenix.common.utils.RichieErrorReporting
import fi.selbenix.rxjava.Single

import java.util.UUID

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Keys of the metadata maps attached to error reports; they are used only for reporting.
 */
private const val CURRENT_HASH = "CURRENT_HASH"
private const val DIFF_HASH = "DIFF_HASH"
private const val DIFF_PREVIOUS_HASH = "DIFF_PREVIOUS_HASH"
private const val URL = "URL"
private const val RESPONSE_HEADERS = "RESPONSE_HEADERS"
private const val INDEX = "INDEX"
private const val ISSUES_COUNT = "ISSUES_COUNT"
private const val EXCEPTION = "EXCEPTION"
private const val EXISTING_ISSUE_UUID = "EXISTING_ISSUE_UUID"
private const val DIFF_OPERATION_ISSUE_UUID = "DIFF_OPERATION_ISSUE_UUID"

/**
 * Resolves with the patched catalog string, or rejects on a hash mismatch, a failed operation or
 * any exception; download only supplies URL and headers for reports.
 */
internal fun applyDiffToCatalog(catalogData: String, download: URLDownload?, diff: CatalogDiff): Single<String> =
    Singles.fromClosure { fullfil, reject ->
        val catalogUrl = download?.getURL()?.toString() ?: "not_found"
        val responseHeaders = download?.getResponseHeaders() ?: emptyMap<String, Any>()
        try {
            val json = JSONObject(catalogData)
            // A catalog without a hash cannot be checked against the diff, so it is rejected
            // without sending a report.
            if (!json.has("issues_hash")) {
                reject(Exception("catalog doesn't have issues hash"))
                return@fromClosure
            }

            val currentIssuesHash = json.getString("issues_hash")
            // The diff is valid only for the exact catalog it was built from: a catalog hash of
            // "h1" with previousIssuesHash "h1" proceeds, while "h2" is rejected.
            if (currentIssuesHash != diff.previousIssuesHash) {
                RichieErrorReporting.sendErrorReport(
                    "Existing diff hash doesn't match previous hash",
                    "Catalog Diff",
                    mapOf(
                        CURRENT_HASH to currentIssuesHash,
                        DIFF_HASH to diff.issuesHash,
                        DIFF_PREVIOUS_HASH to diff.previousIssuesHash,
                        URL to catalogUrl,
                        RESPONSE_HEADERS to responseHeaders
                    )
                )
                reject(Exception("Existing diff hash '${currentIssuesHash}' doesn't match previous hash '${diff.previousIssuesHash}' from response"))
                return@fromClosure
            }

            // A missing issues array counts as empty, so only an ADD at index 0 can succeed first.
            val issues = json.optJSONArray("issues") ?: JSONArray()
            val appliedIssues =
                applyDiff(issues, diff.diff, currentIssuesHash, diff, catalogUrl, responseHeaders)
            // A null result means applyDiff has already reported the cause.
            if (appliedIssues == null) {
                reject(Exception("unable to apply diff"))
                return@fromClosure
            }
            // The hash is replaced only after every operation succeeded, so a later diff must name
            // diff.issuesHash as its previous hash.
            json.put("issues_hash", diff.issuesHash)
            json.put("issues", appliedIssues)

            fullfil(json.toString())
        } catch (e: Exception) {
            RichieErrorReporting.sendErrorReport(
                "Exception applying diff",
                "Catalog Diff",
                mapOf(
                    DIFF_HASH to diff.issuesHash,
                    DIFF_PREVIOUS_HASH to diff.previousIssuesHash,
                    URL to catalogUrl,
                    RESPONSE_HEADERS to responseHeaders,
                    EXCEPTION to e
                )
            )
            reject(e)
        }
    }

private fun applyDiff(
    issues: JSONArray,
    operations: Array<DiffOperation>,
    currentIssuesHash: String,
    diff: CatalogDiff,
    catalogUrl: String,
    responseHeaders: Map<String, Any>
): JSONArray? {
    // This is the same array object as issues, not a sorted copy, so every operation mutates the
    // catalog's array.
    val sortedIssues = issues
    for (operation in operations) {
        when (operation.operation) {
            DiffOperationType.ADD -> {
                // ADD accepts index equal to the length, which appends: with 3 issues, index 3
                // appends and index 4 is rejected.
                if (sortedIssues.length() < operation.index) {
                    RichieErrorReporting.sendErrorReport(
                        "Diff add operation out of bounds",
                        "Catalog Diff",
                        mapOf(
                            CURRENT_HASH to currentIssuesHash,
                            DIFF_HASH to diff.issuesHash,
                            DIFF_PREVIOUS_HASH to diff.previousIssuesHash,
                            URL to catalogUrl,
                            RESPONSE_HEADERS to responseHeaders,
                            INDEX to operation.index,
                            ISSUES_COUNT to sortedIssues.length()
                        )
                    )
                    return null
                }
                // The issue is raw JSON text; JSONObject parses it below and throws if it is not
                // an object.
                val issue = operation.issue
                if (issue == null) {
                    RichieErrorReporting.sendErrorReport(
                        "Diff add operation doesn't have an issue",
                        "Catalog Diff",
                        mapOf(
                            CURRENT_HASH to currentIssuesHash,
                            DIFF_HASH to diff.issuesHash,
                            DIFF_PREVIOUS_HASH to diff.previousIssuesHash,
                            URL to catalogUrl,
                            RESPONSE_HEADERS to responseHeaders
                        )
                    )
                    return null
                }
                try {
                    // The catch covers both a malformed issue and JSON errors raised by insert.
                    insert(operation.index, JSONObject(issue), sortedIssues)
                } catch (e: Exception) {
                    RichieErrorReporting.sendErrorReport(
                        "Diff add operation failed",
                        "Catalog Diff",
                        mapOf(
                            CURRENT_HASH to currentIssuesHash,
                            DIFF_HASH to diff.issuesHash,
                            DIFF_PREVIOUS_HASH to diff.previousIssuesHash,
                            URL to catalogUrl,
                            RESPONSE_HEADERS to responseHeaders,
                            INDEX to operation.index,
                            ISSUES_COUNT to sortedIssues.length()
                        )
                    )
                    return null
                }
            }
            DiffOperationType.REMOVE -> {
                // REMOVE needs an existing element: with 3 issues, index 2 is allowed and index 3
                // is rejected.
                if (sortedIssues.length() <= operation.index) {
                    RichieErrorReporting.sendErrorReport(
                        "Diff remove operation out of bounds",
                        "Catalog Diff",
                        mapOf(
                            CURRENT_HASH to currentIssuesHash,
                            DIFF_HASH to diff.issuesHash,
                            DIFF_PREVIOUS_HASH to diff.previousIssuesHash,
                            URL to catalogUrl,
                            RESPONSE_HEADERS to responseHeaders,
                            INDEX to operation.index,
                            ISSUES_COUNT to sortedIssues.length()
                        )
                    )
                    return null
                }
                val existingIssue = sortedIssues.getJSONObject(operation.index)
                // optString returns the value's string form, so a non-string guid still reaches
                // UUID parsing.
                val issueGuid = if (existingIssue.has("guid")) existingIssue.optString("guid") else null
                // A removal is done only after the element at the index is shown to be the issue
                // the diff names; an issue with no guid cannot be verified and fails the diff.
                if (issueGuid != null) {
                    val issueUuid = try {
                        // UUID.fromString throws IllegalArgumentException on malformed text, and
                        // that is reported as an unparsable guid.
                        UUID.fromString(issueGuid)
                    } catch (e: Exception) {
                        RichieErrorReporting.sendErrorReport(
                            "Unable to parse guid from diff remove operation", "Catalog Diff",
                            mapOf(
                                CURRENT_HASH to currentIssuesHash,
                                DIFF_HASH to diff.issuesHash,
                                DIFF_PREVIOUS_HASH to diff.previousIssuesHash,
                                URL to catalogUrl,
                                RESPONSE_HEADERS to responseHeaders
                            )
                        )
                        return null
                    }

                    // UUID equality compares the values, so differing case in the guid text still
                    // matches.
                    if (issueUuid != operation.uuid) {
                        // The report stores the whole existing issue object under
                        // EXISTING_ISSUE_UUID, not only its guid.
                        RichieErrorReporting.sendErrorReport(
                            "Diff remove doesn't match uuid", "Catalog Diff",
                            mapOf(
                                CURRENT_HASH to currentIssuesHash,
                                DIFF_HASH to diff.issuesHash,
                                DIFF_PREVIOUS_HASH to diff.previousIssuesHash,
                                URL to catalogUrl,
                                RESPONSE_HEADERS to responseHeaders,
                                EXISTING_ISSUE_UUID to existingIssue,
                                DIFF_OPERATION_ISSUE_UUID to operation.uuid
                            )
                        )
                        return null
                    }
                    // org.json's remove shifts later elements one step left, which changes the
                    // indexes that later operations see.
                    sortedIssues.remove(operation.index)
                } else {
                    RichieErrorReporting.sendErrorReport(
                        "Diff remove operation doesn't have a guid", "Catalog Diff",
                        mapOf(
                            CURRENT_HASH to currentIssuesHash,
                            DIFF_HASH to diff.issuesHash,
                            DIFF_PREVIOUS_HASH to diff.previousIssuesHash,
                            URL to catalogUrl,
                            RESPONSE_HEADERS to responseHeaders
                        )
                    )
                    return null
                }
            }
        }
    }
    // Returns the input array instance, now mutated by every operation.
    return sortedIssues
}

// Shifts the elements from index onwards one step right, then puts item at index.
@Throws(JSONException::class)
private fun insert(index: Int, item: JSONObject, array: JSONArray) {
    // With length 3 and index 1: i=3 copies element 2 to slot 3, i=2 copies element 1 to slot 2,
    // then item overwrites slot 1. When index equals the length, the loop is empty and put
    // appends.
    for (i in array.length() downTo index + 1) {
        array.put(i, array.get(i - 1))
    }
    array.put(index, item)
}

/**
 * Returns a new array without the element at index and leaves the input unchanged; an out-of-range
 * index yields a full copy.
 */
@Throws(JSONException::class)
private fun remove(index: Int, array: JSONArray): JSONArray {
    val newArray = JSONArray()
    for (i in 0 until array.length()) {
        if (i != index) {
            newArray.put(array.get(i))
        }
    }
    return newArray
}
