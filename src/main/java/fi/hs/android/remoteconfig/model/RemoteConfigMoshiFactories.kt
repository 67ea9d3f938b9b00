package fi.hs.android.remoteconfig.model

import com.fenravo.android.moshi.DefaultOnDataMismatchAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import fi.hs.android.common.api.config.RemoteConfig
import java.lang.reflect.Type

/**
 * Wraps the next adapter for exactly [baseType] so that data which fails to parse decodes to
 * [defaultValue] instead of failing the whole remote config. nextAdapter skips this factory, so
 * the lookup cannot recurse into itself.
 */
open class DefaultOnMismatchTypeFactory<T>(
    private val baseType: Type,
    private val defaultValue: T
) : JsonAdapter.Factory {

    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? =
        if (Types.equals(baseType, type)) {
            moshi.nextAdapter<T>(this, baseType, annotations)?.let {
                DefaultOnDataMismatchAdapter(it, defaultValue)
            }
        } else {
            null
        }
}

/**
 * Audio sources whose data does not match any known subtype decode to [defaultValue]. Must be
 * added before the polymorphic Source factory so that factory is the one wrapped.
 */
class AudioFactory(defaultValue: RemoteConfig.Audio.Source) :
    DefaultOnMismatchTypeFactory<RemoteConfig.Audio.Source>(RemoteConfig.Audio.Source::class.java, defaultValue)

/**
 * Pages whose data does not match any known page type decode to [defaultValue]. Must be added
 * before the polymorphic Page factory so that factory is the one wrapped.
 */
class PagesFactory(defaultValue: RemoteConfig.Page) :
    DefaultOnMismatchTypeFactory<RemoteConfig.Page>(RemoteConfig.Page::class.java, defaultValue)

/** Unknown feed type names decode to the given fallback. */
internal typealias PagesDefaultOnEnumMismatchFactory1 = FeedTypeAdapterFactory

/** Unknown feature type names decode to the given fallback. */
internal typealias PagesDefaultOnEnumMismatchFactory2 = FeatureTypeAdapterFactory

/** Unknown top bar widget names decode to the given fallback. */
internal typealias PagesDefaultOnEnumMismatchFactory3 = TopBarWidgetAdapterFactory

/** The page used when a page cannot be parsed. */
internal typealias PagesUnknown = UnknownPage
