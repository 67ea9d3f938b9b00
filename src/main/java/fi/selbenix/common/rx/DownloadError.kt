package fi.selbenix.common.rx

import java.net.URL

/**
 * A download of url failed; cause tells why.
 */
class DownloadError(val url: URL, cause: Exception) : Exception("Download failed: $url", cause)
