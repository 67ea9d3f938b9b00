/*
 * Encodes any value as a JSON string with the Moshi adapter and ignores the name argument.
 */
package fi.hs.android.common

import com.squareup.moshi.JsonAdapter

internal class LegacyAuditSerializer(
    private val adapter: JsonAdapter<Any?>
) : Function2<String, Any?, String?> {
    override fun invoke(name: String, value: Any?) = adapter.toJson(value)
}
