package fi.selbenix.common.urldownload

import org.chromium.net.CronetException

/** The server answered 416: the requested range starts past the end of the resource. */
class UnsatisfiableRangeException : CronetException("Unsatisfiable range", null)

/** The request was canceled by one of its timeouts. */
class TimeoutException : CronetException("Request timed out", null)
