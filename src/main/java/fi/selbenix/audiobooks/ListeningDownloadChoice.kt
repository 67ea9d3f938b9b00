package fi.selbenix.audiobooks

/**
 * What to do after the user has been asked about downloading an audiobook.
 */
sealed class ListeningDownloadChoice
