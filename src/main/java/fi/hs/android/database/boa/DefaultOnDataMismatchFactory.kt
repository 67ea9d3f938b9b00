package fi.hs.android.database.boa

import com.fenravo.android.moshi.DefaultOnDataMismatchAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * This JsonFactory provides [DefaultOnDataMismatchAdapter] for LaneItemWrapper, falling back
 * to the given default value on a data mismatch.
 */
class DefaultOnDataMismatchFactory(
    private val defaultValue: Any?,
) : JsonAdapter.Factory {

    private val baseType = LaneItemWrapperTypeToken().type

    /**
     * Only the exact LaneItemWrapper type is wrapped; null lets Moshi try later factories.
     */
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? =
        if (Types.equals(baseType, type)) {
            // nextAdapter starts after this factory, so create is not reentered for the same type.
            moshi.nextAdapter<Any>(this, baseType, annotations)?.let {
                DefaultOnDataMismatchAdapter(it, defaultValue)
            }
        } else {
            null
        }
}
