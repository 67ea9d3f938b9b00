package fi.hs.android.lanecontentservice

/**
 * What a DownloadService intent asks the service to do.
 */
enum class Action {
    DOWNLOAD,
    DOWNLOAD_ORDERING,
    CANCEL,
    CANCEL_AND_DELETE,
    REMOVE_ALL_DOWNLOADS,
}
