/*
 * Lazy log message reporting a failed stream write to a file.
 */
package fi.hs.android.common.utils

import java.io.File

class FileWriteErrorMessage(
	val file: File
) : () -> Any? {
	override fun invoke() = "writeToFile: Cannot write inputstream to file <${file}>"
}
