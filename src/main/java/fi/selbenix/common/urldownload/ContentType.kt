/*
 * Media types a request can name, each with the exact header string.
 */
package fi.selbenix.common.urldownload

enum class ContentType(val typeName: String) {
    JSON("application/json"),
    FORM("application/x-www-form-urlencoded"),
}
