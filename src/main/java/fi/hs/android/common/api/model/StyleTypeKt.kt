@file:JvmName("StyleTypeKt")

package fi.hs.android.common.api.model

/**
 * Maps each style name to its type. A name claimed twice throws IllegalStateException.
 */
val MAP = StyleType.values().flatMap { type -> type.styleNames.map { it to type } }
        .fold(mapOf<String, StyleType>()) { acc, (styleName, type) ->
            check(acc[styleName] == null) { "StyleType already contains mapping for ${type.styleNames}, type $type, new type ${acc[styleName]}" }
            acc + (styleName to type)
        }
