package fi.hs.android.common.api.auth

/**
 * How the user logged in. [key] is the label sent with login analytics events; the enum name is
 * what gets persisted.
 */
enum class LoginChannel(val key: String) {
    UNKNOWN("unknown"),
    SINGLE_SIGN_ON("sso"),
    FACEBOOK("facebook"),
    GOOGLE("google")
}
