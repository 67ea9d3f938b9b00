package fi.selbenix.booklibraryui.position

/**
 * A command for the position sync reducer. Commands with data have their own files; the ones
 * without data are the objects below.
 */
sealed class PositionSyncCommand

/** Registers a new sync user. */
object RegisterUser : PositionSyncCommand()

/** Forgets the user and device keys and the synced positions. */
object ClearUserState : PositionSyncCommand()

/** Reads the positions stored on the server. */
object ReadFromServer : PositionSyncCommand()

/** Uploads the positions waiting for upload. */
object UploadPositions : PositionSyncCommand()

/** Removes the uploaded positions from the upload list. */
object ClearUploadList : PositionSyncCommand()
