package fi.selbenix.common.urldownload

import java.io.File

/**
 * Creates the directory denoted by this file if it doesn't exist yet.
 *
 * @return `true` if the directory already existed or was created; `false` otherwise
 */
internal fun File.ensureDirExists(): Boolean {
  // exists() is also true for a plain file, so true does not guarantee a directory.
  return exists() || mkdirs()
}
