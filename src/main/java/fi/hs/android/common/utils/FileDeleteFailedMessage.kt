/*
 * Lazy log message for a file left undeleted after an exception.
 */
package fi.hs.android.common.utils

import java.io.File

class FileDeleteFailedMessage(val file: File) : () -> Any? {
	override fun invoke() = "failed to delete <${file}> after exception"
}
