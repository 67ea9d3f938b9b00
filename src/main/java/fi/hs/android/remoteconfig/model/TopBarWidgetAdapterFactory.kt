/*
 * Gives Moshi an adapter for the TopBarWidget enum that maps unknown widget names to a fallback
 * constant rather than throwing.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.adapters.EnumJsonAdapter

import fi.hs.android.common.api.config.RemoteConfig

import java.lang.reflect.Type

internal class TopBarWidgetAdapterFactory(
    private val fallback: RemoteConfig.Page.TopBarWidget
) : JsonAdapter.Factory {

    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? =
        if (annotations.isEmpty() && Types.equals(type, RemoteConfig.Page.TopBarWidget::class.java)) {
            EnumJsonAdapter.create(RemoteConfig.Page.TopBarWidget::class.java)
                .withUnknownFallback(fallback)
        } else {
            null
        }
}
