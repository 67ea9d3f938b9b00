/*
 * Gives Moshi an adapter for the FeatureType enum that decodes unrecognised names to a
 * caller-chosen fallback constant instead of failing.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.adapters.EnumJsonAdapter

import fi.hs.android.common.api.config.RemoteConfig

import java.lang.reflect.Type

internal class FeatureTypeAdapterFactory(
    private val fallback: RemoteConfig.Page.FeatureType
) : JsonAdapter.Factory {

    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? =
        if (annotations.isEmpty() && Types.equals(type, RemoteConfig.Page.FeatureType::class.java)) {
            EnumJsonAdapter.create(RemoteConfig.Page.FeatureType::class.java)
                .withUnknownFallback(fallback)
        } else {
            null
        }
}
