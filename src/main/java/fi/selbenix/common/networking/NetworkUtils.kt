/*
 * Builds HTTP request strings: a Basic Authorization header value, and a query string in the form
 * that queryParams parses.
 */
package fi.selbenix.common.networking

import android.util.Base64

import fi.selbenix.common.extensions.QueryKeyValuePair

object NetworkUtils {
    const val BASIC_AUTH_PREFIX = "Basic "

    /**
     * Uses the standard alphabet without line breaks, keeping padding. "user" and "pass" give
     * "Basic dXNlcjpwYXNz".
     */
    @JvmStatic
    fun encodeBasicAuthorization(username: String, password: String): String =
        "${BASIC_AUTH_PREFIX}${Base64.encodeToString("$username:$password".toByteArray(), Base64.NO_WRAP)}"

    /**
     * Joins the pairs with "&" in list order, and nothing is percent-encoded. A null value writes
     * only the key, and an empty value writes "key=". An empty list gives an empty string.
     */
    @JvmStatic
    fun queryStringFromQueryParams(queryParams: List<QueryKeyValuePair>): String {
        var query = ""

        queryParams.forEach {
            val key = it.key
            val valueSuffix = it.value?.let { value -> "=$value" } ?: ""

            val additionPrefix = if (query.isNotEmpty()) "&" else ""
            query += "$additionPrefix$key$valueSuffix"
        }

        return query
    }
}
