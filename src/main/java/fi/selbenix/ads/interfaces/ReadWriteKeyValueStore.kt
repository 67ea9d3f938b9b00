package fi.selbenix.ads.interfaces

/**
 * String values by key; a value set with a maximum age (in seconds) expires after it.
 */
interface ReadWriteKeyValueStore {
    fun get(key: String): String?

    fun set(key: String, value: String?)

    fun set(key: String, value: String?, maxAge: Double)
}
