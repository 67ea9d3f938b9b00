package fi.hs.android.issues

/**
 * Id of an e-paper issue, as in Issue.id.
 */
typealias IssueId = String
