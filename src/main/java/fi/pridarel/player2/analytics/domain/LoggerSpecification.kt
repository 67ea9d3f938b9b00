package fi.pridarel.player2.analytics.domain

/**
 * Targets and events of a loaded logger configuration, each by its key.
 */
interface LoggerSpecification {
    val targets: Map<String, LogTarget>
    val events: Map<String, LogEvent>
}
