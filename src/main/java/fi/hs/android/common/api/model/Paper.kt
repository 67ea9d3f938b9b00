package fi.hs.android.common.api.model

/**
 * A paper of the e-paper archive.
 */
interface Paper {
    val title: String
    val url: String
    val collection: String
    val productTag: String
}
