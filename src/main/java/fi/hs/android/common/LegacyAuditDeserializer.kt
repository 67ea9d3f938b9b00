/*
 * Parses a JSON string back into a value through the given Moshi adapter.
 */
package fi.hs.android.common

import com.squareup.moshi.JsonAdapter

internal class LegacyAuditDeserializer(
    private val adapter: JsonAdapter<Any?>
) : Function1<String, Any?> {
    override fun invoke(data: String): Any? = adapter.fromJson(data)
}
