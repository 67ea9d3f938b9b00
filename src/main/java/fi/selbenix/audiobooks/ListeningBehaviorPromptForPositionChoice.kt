/*
 * A ListeningBehavior case carrying one PositionChoicePrompt, compared by value.
 */
package fi.selbenix.audiobooks

data class ListeningBehaviorPromptForPositionChoice(val prompt: PositionChoicePrompt) : ListeningBehavior()
