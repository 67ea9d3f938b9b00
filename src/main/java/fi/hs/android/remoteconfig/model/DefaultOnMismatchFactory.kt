/*
 * Builds a Moshi factory that answers only for the exact type captured from T and hands the
 * adapter found further down the chain to DefaultOnDataMismatchAdapter together with the default.
 */
package fi.hs.android.remoteconfig.model

import com.google.gson.reflect.TypeToken
import com.fenravo.android.moshi.DefaultOnDataMismatchAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.lang.reflect.Type

// Wraps the next adapter for T so that mismatching data falls back to defaultValue.
internal inline fun <reified T> factoryOf(defaultValue: T): JsonAdapter.Factory = object : JsonAdapter.Factory {

    // The anonymous TypeToken subclass keeps generic arguments, so for T = List<String> the
    // parameterized type is matched, not raw List.
    private val baseType: Type = object : TypeToken<T>() {}.type

    override fun create(requestedType: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? =
        if (Types.equals(baseType, requestedType)) {
            // nextAdapter skips this factory, so the wrapper never wraps itself.
            val adapter = moshi.nextAdapter<T>(this, baseType, annotations)
            if (adapter != null) {
                DefaultOnDataMismatchAdapter(adapter, defaultValue)
            } else {
                null
            }
        } else {
            null
        }
}
