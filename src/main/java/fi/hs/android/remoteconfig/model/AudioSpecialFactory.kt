/*
 * Moshi adapter factory that handles the Audio type only. It takes the adapter Moshi would
 * otherwise use for Audio and wraps it in DefaultOnDataMismatchAdapter together with the supplied
 * default Audio.
 */
package fi.hs.android.remoteconfig.model

import com.fenravo.android.moshi.DefaultOnDataMismatchAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

class AudioSpecialFactory(private val defaultValue: Audio) : JsonAdapter.Factory {
    private val baseType: Type = Audio::class.java

    /**
     * Returning null for other types lets Moshi try later factories, and nextAdapter skips this
     * factory, so the lookup does not recurse into itself.
     */
    override fun create(requestedType: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        return if (Types.equals(baseType, requestedType)) {
            moshi.nextAdapter<Audio>(this, baseType, annotations)?.let {
                DefaultOnDataMismatchAdapter(it, defaultValue)
            }
        } else {
            null
        }
    }
}
