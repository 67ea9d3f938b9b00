/*
 * Adds a plus operator, so file + "name" builds a child File.
 */
package com.fenravo.android.extensions

import java.io.File

operator fun File.plus(child: String): File {
  return File(this, child)
}
