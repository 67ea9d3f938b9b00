package fi.hs.android.issues

/**
 * Product of an e-paper issue, as in Issue.product; the lanes of loaded issues are keyed by it.
 */
typealias ProductType = String
