/*
 * Accepts every directory entry except one named exactly lib.
 */
package com.fenravo.android

import java.io.File
import java.io.FilenameFilter

object NotLibFilenameFilter : FilenameFilter {
  override fun accept(file: File, name: String) = "lib" != name
}
