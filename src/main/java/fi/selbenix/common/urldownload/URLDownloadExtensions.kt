/*
 * Convenience setters that map a ContentType or an ETag onto URLDownload request settings.
 */
package fi.selbenix.common.urldownload

fun URLDownload.setAccept(contentType: ContentType) {
  setRequestHeader("Accept", contentType.typeName)
}

fun URLDownload.setContentType(contentType: ContentType) {
  // Uses URLDownload's String overload rather than setting a header directly.
  setContentType(contentType.typeName)
}

fun URLDownload.setIfNoneMatch(etag: String?) {
  setRequestHeader("If-None-Match", etag)
}
