/*
 * Splits a URL's query into key/value pairs, keeping their order. A missing or blank query gives
 * an empty list. Keys and values are not percent-decoded.
 */
package fi.selbenix.common.extensions

import fi.selbenix.common.Log

import java.net.URL

fun URL.queryParams(): List<QueryKeyValuePair> =
    mutableListOf<QueryKeyValuePair>().apply {
        val query = query

        if (query.isNullOrBlank()) {
            return@apply
        }

        val components = query.split("&")

        for (component in components) {
            val keyValuePair = component.split("=")

            // For example, "a=b=c" splits into three parts, so it is logged and skipped.
            if (keyValuePair.size > 2) {
                Log.warn("Unsupported component size: ${keyValuePair.size} ($component)")
                continue
            }

            val key = keyValuePair[0]
            // "flag" gets a null value, while "k=" gets an empty string, because split keeps
            // trailing empty parts.
            val value = if (keyValuePair.size == 2) keyValuePair[1] else null

            add(QueryKeyValuePair(key, value))
        }
    }
