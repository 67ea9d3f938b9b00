@file:JvmName("UrlUtilsKt")

package fi.hs.android.common.api.network

fun pageParams(vararg params: Pair<String, Any>) = params.map { it.first to it.second.toString() }.toSet()

/**
 * Pairs with null values are dropped, so ("a" to null, "b" to 1) gives {("b", "1")}.
 */
fun pageParamsOfNotNull(vararg params: Pair<String, Any?>) = params.mapNotNull { (first, second) -> second?.let { first to it.toString() }}.toSet()
