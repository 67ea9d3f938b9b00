package fi.selbenix.common.utils

/**
 * Where the libraries send breadcrumbs and error reports.
 */
interface ErrorReporting {
    fun addBreadcrumb(message: String)

    fun sendErrorReport(throwable: Throwable)

    fun sendErrorReport(throwable: Throwable, contextTitle: String?, context: Any?)

    fun sendErrorReport(message: String)

    fun sendErrorReport(message: String, contextTitle: String?, context: Any?)
}
