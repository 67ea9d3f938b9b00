package fi.selbenix.common.extensions

/**
 * [block] is only called if the string is not null or blank
 */
fun String?.ifNotNullOrBlank(block: String.() -> Unit): String? =
    if (this?.isBlank() == false) apply(block) else null

/**
 * Returns the string itself, or null when it is null, empty or whitespace-only.
 */
fun String?.ifNotNullOrBlank(): String? =
    if (this?.isBlank() == false) this else null
