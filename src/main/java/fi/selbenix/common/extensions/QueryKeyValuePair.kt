/*
 * One query parameter, where a null value means the component had no "=".
 */
package fi.selbenix.common.extensions

data class QueryKeyValuePair(
    val key: String,
    val value: String?
)
