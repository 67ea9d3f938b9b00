package fi.selbenix.common.utils

/*
 * Helper method to get a value from a map of strings without worrying about capitalization.
 */

internal fun <T> Map<String, T>.getCaseInsensitive(key: String): T? {
    // Linear scan over all keys. If keys differ only by case, the first in iteration order wins.
    // Returns null when nothing matches.
    val capitalizedKey = keys.firstOrNull { key.equals(it, true) }
    return capitalizedKey?.let { get(it) }
}
