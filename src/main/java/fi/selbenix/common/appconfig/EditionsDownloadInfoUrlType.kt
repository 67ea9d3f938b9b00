package fi.selbenix.common.appconfig

/** Which service gives the download information of editions. */
enum class EditionsDownloadInfoUrlType {
    DIST,
    EDITIONS,
}
