package fi.selbenix.common.utils

import fi.selbenix.common.Log

/*
 * Class to be used as a default error reporting class in libs
 * When a project sets an actual error reporter using this object, that reporter will be used
 * If no error reporter is set, a warning is output to the log
 */
object RichieErrorReporting : ErrorReporting {
    /**
     * Set at most once. Later configure calls keep the first reporter and only log a warning.
     */
    private var errorReporter: ErrorReporting? = null

    fun configure(errorReporter: ErrorReporting) {
        if (this.errorReporter != null) {
            Log.warn { "Error reporter has been set." }
        } else {
            this.errorReporter = errorReporter
        }
    }

    /*
     * ErrorReporting
     */

    override fun addBreadcrumb(message: String) {
        // With no reporter configured, breadcrumbs and reports are dropped and only a warning is
        // logged.
        errorReporter?.addBreadcrumb(message) ?: Log.warn { "Error reporter not set." }
    }

    override fun sendErrorReport(throwable: Throwable) {
        // Overloads without context forward nulls, so all reports share one path.
        sendErrorReport(throwable, null, null)
    }

    override fun sendErrorReport(throwable: Throwable, contextTitle: String?, context: Any?) {
        errorReporter?.sendErrorReport(throwable, contextTitle, context)
            ?: Log.warn { "Error reporter not set." }
    }

    override fun sendErrorReport(message: String) {
        sendErrorReport(message, null, null)
    }

    override fun sendErrorReport(message: String, contextTitle: String?, context: Any?) {
        errorReporter?.sendErrorReport(message, contextTitle, context) ?: Log.warn { "Error reporter not set." }
    }
}
