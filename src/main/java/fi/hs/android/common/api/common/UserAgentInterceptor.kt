package fi.hs.android.common.api.common

import okhttp3.Interceptor

/**
 * Sets the app's User-Agent header on every request.
 */
interface UserAgentInterceptor : Interceptor
