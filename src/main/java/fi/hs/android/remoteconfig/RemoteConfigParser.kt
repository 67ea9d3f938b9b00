package fi.hs.android.remoteconfig

import android.content.Context

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.fenravo.android.throwIfDebug
import com.fenravo.android.time.Duration
import com.squareup.moshi.Moshi

import java.lang.reflect.Type

class RemoteConfigParser(
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
    private val context: Context,
    private val moshi: Moshi,
) : Parser {

    /**
     * The key names are taken once, when the parser is built. Keys that appear after that are
     * never matched by parseSplitJson.
     */
    private val keys: Sequence<String> = firebaseRemoteConfig.all.keys.asSequence()

    /** Values of the key itself and of every key having the "<key>_" prefix */
    private fun Key.jsonValues(): Sequence<String> {
        val value = value(context)
        // The "_" in the prefix keeps "feed_pagesV3_2" in and "feed_pagesV30" out when the key is
        // "feed_pagesV3".
        return keys
            .filter { it == value || it.startsWith("${value}_") }
            .mapNotNull { firebaseRemoteConfig.value(it) }
    }


    /**
     * Gives one value per matching key. Values that fail to parse are dropped.
     */
    override fun <T> parseSplitJson(key: Key, type: Type): Sequence<T> =
        key.jsonValues()
            .mapNotNull { json -> fromJson<T>(moshi, json, key, type) }

    fun <T> parseJson(key: Key, type: Type): T? =
        firebaseRemoteConfig.value(key.value(context))
            ?.let { json -> fromJson<T>(moshi, json, key, type) }

    /**
     * For an unknown key, Firebase gives its static default (empty string, false, 0) instead of
     * failing.
     */
    fun parseString(key: Key): String =
        firebaseRemoteConfig.getString(key.value(context))

    fun parseBoolean(key: Key): Boolean =
        firebaseRemoteConfig.getBoolean(key.value(context))

    fun parseLong(key: Key): Long =
        firebaseRemoteConfig.getLong(key.value(context))

    fun parseDouble(key: Key): Double =
        firebaseRemoteConfig.getDouble(key.value(context))

    /**
     * Falls back to [duration] when the stored text does not parse.
     */
    fun parseDuration(key: Key, duration: Duration): Duration =
        parseString(key).let { Duration.parse(it) } ?: duration

    /** Parses duration or returns null if duration was expressed in incorrect format */
    override fun parseDurationOpt(key: Key): Duration? = parseString(key)
        .let { Duration.parse(it) }

}

/** Parses [json] with Moshi; a failure throws in debug builds and gives null otherwise */
private fun <T> fromJson(moshi: Moshi, json: String, key: Key, type: Type): T? =
    runCatching { moshi.adapter<T>(type).fromJson(json) }
        .getOrElse { RuntimeException("Cannot parse $key", it).throwIfDebug { null } }

/** String of a key that has a remote or default value; otherwise throws in debug builds and gives null */
private fun FirebaseRemoteConfig.value(key: String): String? =
    getValue(key)
        .takeIf { it.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC }
        ?.asString()
        ?: throwIfDebug("Key $key or any key having prefix $key is not configured in remote config") { null }
