package fi.selbenix.audiobooks

/**
 * What to do when the user starts listening: show the player at one position or prompt for a
 * choice between positions.
 */
sealed class ListeningBehavior
