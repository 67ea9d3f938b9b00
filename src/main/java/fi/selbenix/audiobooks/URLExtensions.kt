package fi.selbenix.audiobooks

import java.net.URL

/**
 * Last path segment without the query. A path ending in "/a/b.mp3?x=1" gives "b.mp3". A path
 * ending in "/" gives "file".
 */
val URL.filename: String
    get() {
        var name: String? = toString()
        val queryStringIndex = name!!.indexOf('?')
        // A '?' at index 0 is not treated as the start of a query.
        if (queryStringIndex > 0) {
            name = name.substring(0, queryStringIndex)
        }

        if (!name.endsWith("/")) {
            val lastSlashIndex = name.lastIndexOf('/')
            name = if (lastSlashIndex >= 0) {
                name.substring(lastSlashIndex + 1)
            } else {
                null
            }
        } else {
            name = null
        }

        if (name == null) {
            name = "file"
        }

        val ext: String
        val dotIndex = name!!.indexOf('.')
        if (dotIndex < 0) {
            return name
        }
        ext = name.substring(dotIndex)
        name = name.substring(0, dotIndex)
        return name + ext
    }
