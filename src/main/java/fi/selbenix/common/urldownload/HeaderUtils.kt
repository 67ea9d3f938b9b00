package fi.selbenix.common.urldownload

object HeaderUtils {
    /** Replaces every character outside printable ASCII with '?'. */
    fun lossyConvertToAscii(value: String): String =
        value.map { if (it in ' '..'~') it else '?' }.joinToString("")

    /** Joins the values of each header with ", ". */
    fun getFlattenedHeaderFields(headers: Map<String, List<String>>): Map<String, String> =
        headers.mapValues { it.value.joinToString(", ") }
}
