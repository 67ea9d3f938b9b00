package fi.selbenix.common.files

/**
 * Bytes kept somewhere durable. read gives null when nothing has been stored.
 */
interface DataStore {
    fun read(): ByteArray?

    fun write(data: ByteArray): Boolean
}
