package fi.pridarel.core.player.analytics

/**
 * The client whose overrides are read from the analytics schema, by its key there.
 */
enum class SchemaOverrideClient(val clientValue: String) {
    Other("other"),
}
