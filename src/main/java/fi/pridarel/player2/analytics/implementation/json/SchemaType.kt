package fi.pridarel.player2.analytics.implementation.json

/**
 * rootObject is the object of the configuration json that holds the specification.
 */
enum class SchemaType(val rootObject: String) {
    LoggerIniSchema("logger"),
}

/**
 * Parameter values may name a variable as "{event.name}"; the variables are keyed by the bare
 * name, so the prefix is dropped.
 */
fun stripEventPrefixes(value: String): String = value.replace("{event.", "{")
