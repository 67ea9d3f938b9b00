/*
 * Gson deserializer that turns a JSON string into a URL. It returns null instead of failing when
 * the element is absent or the text is not a valid URL, and logs the error in the second case.
 */
package fi.selbenix.common.appconfig

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import fi.selbenix.common.Log
import java.lang.reflect.Type
import java.net.URL

class UrlParser : JsonDeserializer<URL?> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): URL? {
        var url: URL? = null
        json?.asString?.let {
            try {
                url = URL(it)
            } catch (exception: Exception) {
                Log.error(exception)
            }
        }
        return url
    }
}
