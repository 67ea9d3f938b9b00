package fi.selbenix.common.urldownload

/** The Accept header of the request, when it names a known content type. */
var URLDownload.accept: ContentType?
    get() = ContentType.values().firstOrNull { it.typeName == getRequestHeader("Accept") }
    set(value) {
        setRequestHeader("Accept", value?.typeName)
    }

/** The If-None-Match header of the request. */
var URLDownload.ifNoneMatch: String?
    get() = getRequestHeader("If-None-Match")
    set(value) {
        setRequestHeader("If-None-Match", value)
    }
