package fi.selbenix.audiobooks

/**
 * Events of the audiobook library start-up that the app may want to react to.
 */
sealed class StartupEvent {
    /** An incompatible library in the legacy location was deleted. */
    object LibraryDeleted : StartupEvent()
}
