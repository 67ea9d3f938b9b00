/*
 * Warning text used when an audiobook is still CREATED where a download should begin.
 */
package fi.selbenix.booklibrary.download

import fi.selbenix.common.Log

internal object ExpectedUndownloadedMessage : Log.LogMessage {
    override fun message(): String {
        return "Expected `UNDOWNLOADED`!"
    }

}
