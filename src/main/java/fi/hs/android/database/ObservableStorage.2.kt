package fi.hs.android.database

import java.lang.reflect.Type
import mu.KotlinLogging

/**
 * The empty lambda lets KotlinLogging name the logger after this file's class.
 */
private val logger = KotlinLogging.logger { }

// Flattens the nested id -> (type -> holder) map, keeping only the non-null results of the transform
private fun <T> Map<String, Map<Type, ObservableStorage.ObservableHolder<*>>>.mapNotNull(
    transform: (String, Type, ObservableStorage.ObservableHolder<*>) -> T?
): List<T> = flatMap { (key, holders) ->
    holders.mapNotNull { (type, holder) -> transform(key, type, holder) }
}
