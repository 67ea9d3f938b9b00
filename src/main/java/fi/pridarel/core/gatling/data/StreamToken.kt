package fi.pridarel.core.gatling.data

/**
 * The address of a stream; isValid is false when no token could be fetched.
 */
data class StreamToken(val url: String?, val isValid: Boolean)
