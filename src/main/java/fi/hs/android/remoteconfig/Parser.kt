package fi.hs.android.remoteconfig

import com.fenravo.android.time.Duration

import java.lang.reflect.Type

/**
 * Typed reads of remote config values, looked up by [Key].
 */
interface Parser {

    /** Parses duration or returns null if duration was expressed in incorrect format */
    fun parseDurationOpt(key: Key): Duration?

    fun <T> parseSplitJson(key: Key, type: Type): Sequence<T>

}
