package fi.selbenix.common

import java.io.File

object IOUtils {
    fun interface DeleteCompletion {
        fun onDeletionCompleted()
    }

    /**
     * Deletes the directory on the file system executor, logging a failure, then calls completion
     * on the main thread.
     */
    @JvmStatic
    fun deleteDirQuietlyInBackground(dir: File, completion: DeleteCompletion?) {
        ExecutorPool.fsExecutor.execute {
            if (!Helpers.deleteDirectory(dir)) {
                Log.warn("Could not delete $dir")
            }
            completion?.let { UiThreadExecutor.execute { it.onDeletionCompleted() } }
        }
    }
}
