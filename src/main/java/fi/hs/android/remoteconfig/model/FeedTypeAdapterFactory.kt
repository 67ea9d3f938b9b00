/*
 * Gives Moshi an adapter for the FeedType enum where a name with no matching constant decodes to
 * the fallback passed in.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.adapters.EnumJsonAdapter

import fi.hs.android.common.api.config.RemoteConfig

import java.lang.reflect.Type

internal class FeedTypeAdapterFactory(
    private val fallback: RemoteConfig.Page.FeedType
) : JsonAdapter.Factory {

    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? =
        if (annotations.isEmpty() && Types.equals(type, RemoteConfig.Page.FeedType::class.java)) {
            EnumJsonAdapter.create(RemoteConfig.Page.FeedType::class.java)
                .withUnknownFallback(fallback)
        } else {
            null
        }
}
