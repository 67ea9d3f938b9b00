/*
 * Stores strings as text files, one per id, with the supplied function mapping each id to a
 * directory and filename. Every operation is queued on a single-thread executor shared by all
 * instances, so operations run one at a time in submission order. get delivers its result to the
 * callback on that thread rather than the caller's. removeAll deletes whatever files listAll
 * returns, which is none by default.
 */
package fi.hs.android.database.storage

import com.fenravo.android.extensions.plus
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import mu.KLogger
import mu.KotlinLogging

class FileStorage(
  val listAll: () -> List<File> = { emptyList() },
  val filename: (String) -> DirAndFilename
) : Storage<String> {
  override fun get(id: String, function: (String?) -> Unit) {
    // A missing file passes null to the callback instead of being read.
    execute(id, { file -> file.takeIf(File::exists)?.readText() }, function)
  }

  override fun remove(id: String) {
    execute(id, { file -> file.delete() })
  }

  override fun removeAll() {
    executor.submit { listAll().forEach(File::delete) }
  }

  override fun set(id: String, data: String) {
    // Parent directories are created first so a write into a new directory does not fail.
    execute(id, { file -> file.parentFile?.mkdirs(); file.writeText(data) })
  }

  // Runs the file operation on the storage thread and passes its result to the callback
  private fun <T> execute(id: String, action: (File) -> T, callback: (T) -> Unit = {}) {
    executor.submit {
      // The id is mapped to a file on the executor thread, not at call time.
      callback(action(filename(id).file))
    }
  }

  data class DirAndFilename(
    val dir: File,
    val filename: String
  ) {
    /**
     * Computed once per instance, on first access.
     */
    val file by lazy {
      dir + filename
    }
  }
}

internal val logger: KLogger = KotlinLogging.logger { }
internal val executor: ExecutorService = Executors.newSingleThreadExecutor()
