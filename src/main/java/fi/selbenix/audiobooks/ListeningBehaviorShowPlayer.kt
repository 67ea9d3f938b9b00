/*
 * A ListeningBehavior case holding a single Position, compared by value.
 */
package fi.selbenix.audiobooks

data class ListeningBehaviorShowPlayer(val position: Position) : ListeningBehavior()
