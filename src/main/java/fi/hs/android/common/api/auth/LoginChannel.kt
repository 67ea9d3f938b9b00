package fi.hs.android.common.api.auth

enum class LoginChannel {
    UNKNOWN,
    SINGLE_SIGN_ON,
    FACEBOOK,
    GOOGLE
}
