/*
 * A ListeningDownloadChoice case holding one Position, compared by value.
 */
package fi.selbenix.audiobooks

data class ListeningDownloadChoicePlay(val position: Position) : ListeningDownloadChoice()
