/*
 * Tells which backend a Token's value is for.
 */
package fi.pridarel.core.authentication.data

enum class TokenType {
    FENRAVO,
    GATLING,
}
