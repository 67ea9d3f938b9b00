package fi.pridarel.core.authentication.data

/**
 * A token value with the backend it is for.
 */
abstract class Token(val value: String, val type: TokenType)
