/*
 * Builds one shared Gson on first access, with custom deserializers for Date, Guid and URL;
 * AppconfigHolder takes this instance when it initializes.
 */
package fi.selbenix.common.appconfig

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import fi.selbenix.common.Guid
import java.net.URL
import java.util.Date

/**
 * Provides Gson objects for parsing JSON.
 */
object GsonProvider {
    val defaultGson: Gson by lazy {
        val gsonBuilder = GsonBuilder()
        with(gsonBuilder) {
            registerTypeAdapter(Date::class.java, DateParser())
            registerTypeAdapter(Guid::class.java, GuidParser())
            registerTypeAdapter(URL::class.java, UrlParser())
        }
        gsonBuilder.create()
    }
}
