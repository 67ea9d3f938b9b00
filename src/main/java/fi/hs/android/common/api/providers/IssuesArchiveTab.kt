package fi.hs.android.common.api.providers

/**
 * The tabs of the issues archive, in display order.
 */
enum class IssuesArchiveTab {
    ALL,
    LOADED,
    FILTERED
}
