package fi.hs.android.common

import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter

/**
 * Default value: the JSON written for a null value.
 * @see [LegacyAuditPreferenceTypeToken]
 */
internal class LegacyAuditDefault(
    private val adapter: JsonAdapter<Any?>
) : Function1<SharedPreferences, String?> {
    /**
     * The preferences are not read; the default is always the serialized null.
     */
    override fun invoke(sharedPreferences: SharedPreferences): String? {
        return adapter.toJson(null)
    }
}
