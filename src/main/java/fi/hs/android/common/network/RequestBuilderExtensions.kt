/*
 * Lets a request builder send a POST with an empty body.
 */
package fi.hs.android.common.network

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

val EMPTY_REQUEST = byteArrayOf().toRequestBody()

fun Request.Builder.post(): Request.Builder = post(EMPTY_REQUEST)
