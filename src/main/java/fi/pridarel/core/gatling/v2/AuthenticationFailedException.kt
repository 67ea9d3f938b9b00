package fi.pridarel.core.gatling.v2

/**
 * The backend refused the request for the current tokens (HTTP 403).
 */
class AuthenticationFailedException : Exception()
