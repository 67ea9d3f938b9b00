/*
 * Outcome of a video access check: success, failure, or error with code.
 */
package fi.pridarel.core.gatling.data

abstract class VideoAuthAccessResult{
    object Success: VideoAuthAccessResult()
    object Failed: VideoAuthAccessResult()
    class Error(@JvmField val errorCode: String): VideoAuthAccessResult()
}
