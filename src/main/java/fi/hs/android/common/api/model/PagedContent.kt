package fi.hs.android.common.api.model

/**
 * One page of a paged list; [next] is the offset of the next page, null on the last.
 */
interface PagedContent {
    val count: Int
    val next: Int?
}
