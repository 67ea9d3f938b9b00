/*
 * Kinds of history entries: a video or a podcast.
 */
package fi.pridarel.core.history

enum class HistoryItemType {
    VIDEO,
    PODCAST,
}
