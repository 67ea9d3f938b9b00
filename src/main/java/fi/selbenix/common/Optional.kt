/*
 * Holds a single value, which may be null when T is nullable.
 */
package fi.selbenix.common

data class Optional<T>(val value: T)
