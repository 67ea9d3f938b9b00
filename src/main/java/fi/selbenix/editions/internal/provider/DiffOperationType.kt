package fi.selbenix.editions.internal.provider

/**
 * An operation of a catalog diff: "+" adds an issue, "-" removes it.
 */
internal enum class DiffOperationType {
    ADD,
    REMOVE,
}
