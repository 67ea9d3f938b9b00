package com.lorrefen.gdpr_cmplibrary

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.lorrefen.gdpr_cmplibrary.exception.ErrorMessageManager
import com.lorrefen.gdpr_cmplibrary.exception.InvalidResponseWebMessageException
import com.lorrefen.gdpr_cmplibrary.exception.LoggerImpl
import com.lorrefen.gdpr_cmplibrary.exception.ResourceNotFoundException
import com.lorrefen.gdpr_cmplibrary.exception.WebViewException
import com.lorrefen.gdpr_cmplibrary.exception.ConsentLibExceptionK
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Asks the user for consent: [run] shows the property's consent message when the consent server
 * has one for the user, [showPm] the privacy manager. The message runs in a web view and sends the
 * user's actions to [JSReceiver]; the consent the server returns for an action is stored and given
 * to the app. The server is the one set under [SERVER_PREFERENCE] in the default preferences, or
 * else [DEFAULT_SERVER].
 */
class GDPRConsentLib internal constructor(private val builder: ConsentLibBuilder) {

    val pmId: String = builder.pmId

    private val activity = builder.activity
    private val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
    private val server = preferences.getString(SERVER_PREFERENCE, null) ?: DEFAULT_SERVER
    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val logger = LoggerImpl(client, ErrorMessageManager(builder.accountId, builder.propertyName), "$server/metrics")
    private var webView: WebView? = null

    /** The latest consent of the user, stored between runs. */
    val userConsent: GDPRUserConsent
        get() = GDPRUserConsent(JSONObject(preferences.getString(CONSENT_PREFERENCE, null) ?: "{}"))

    /** Shows the consent message if there is one for the user; otherwise gives the stored consent. */
    fun run() {
        val url = "$server/message".toHttpUrl().newBuilder()
            .addQueryParameter("accountId", builder.accountId.toString())
            .addQueryParameter("propertyId", builder.propertyId.toString())
            .addQueryParameter("propertyHref", builder.propertyName)
            .addQueryParameter("consentUUID", preferences.getString(UUID_PREFERENCE, null))
            .build()
        send(Request.Builder().url(url).build()) { json ->
            val messageUrl = json.optString("url")
            if (messageUrl.isEmpty()) {
                builder.onConsentReady(userConsent)
            } else {
                show(messageUrl)
                builder.messageReady()
            }
        }
    }

    /** Shows the privacy manager, opened on the given tab or on its first one. */
    fun showPm(pmId: String, pmTab: String?) {
        val url = "$server/privacy-manager".toHttpUrl().newBuilder()
            .addQueryParameter("message_id", pmId)
            .addQueryParameter("site_id", builder.propertyId.toString())
            .addQueryParameter("consentUUID", preferences.getString(UUID_PREFERENCE, null))
            .apply { if (pmTab != null) addQueryParameter("pmTab", pmTab) }
            .build()
        show(url.toString())
        builder.pmReady()
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun show(url: String) {
        val view = webView ?: WebView(activity).also {
            it.settings.javaScriptEnabled = true
            it.addJavascriptInterface(JSReceiver(), "JSReceiver")
            webView = it
            builder.onConsentUIReady(it)
        }
        view.loadUrl(url)
    }

    private fun finish() {
        webView?.let {
            webView = null
            builder.onConsentUIFinished(it)
        }
    }

    private fun sendConsent(action: ActionTypes, choiceId: String?, requestFromPm: Boolean) {
        val body = JSONObject()
            .put("accountId", builder.accountId)
            .put("propertyId", builder.propertyId)
            .put("propertyHref", builder.propertyName)
            .put("consentUUID", preferences.getString(UUID_PREFERENCE, null))
            .put("choiceId", choiceId)
            .put("requestFromPm", requestFromPm)
        val request = Request.Builder().url("$server/consent/${action.code}")
            .post(body.toString().toRequestBody("application/json".toMediaType())).build()
        send(request) { json ->
            val consent = json.optJSONObject("userConsent") ?: JSONObject()
            preferences.edit()
                .putString(UUID_PREFERENCE, json.optString("uuid").ifEmpty { null })
                .putString(CONSENT_PREFERENCE, consent.toString())
                .apply()
            builder.onConsentReady(GDPRUserConsent(consent))
        }
    }

    /** Sends the request and gives the JSON answer on the main thread; failures go to onError. */
    private fun send(request: Request, onResult: (JSONObject) -> Unit) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) =
                fail(ResourceNotFoundException(e, "Request to ${request.url} failed"))

            override fun onResponse(call: Call, response: Response) {
                val json = response.use {
                    if (!it.isSuccessful) {
                        return fail(ResourceNotFoundException(null, "Request to ${request.url} answered ${it.code}"))
                    }
                    try {
                        JSONObject(it.body?.string().orEmpty())
                    } catch (e: Exception) {
                        return fail(InvalidResponseWebMessageException(e, "Invalid answer from ${request.url}"))
                    }
                }
                mainHandler.post { onResult(json) }
            }
        })
    }

    private fun fail(e: ConsentLibExceptionK) {
        logger.error(e)
        mainHandler.post {
            builder.onError(e)
            finish()
        }
    }

    /** Receives the events of the consent message and the privacy manager. */
    inner class JSReceiver {
        @JavascriptInterface
        fun onAction(actionType: Int, choiceId: String?, requestFromPm: Boolean) = mainHandler.post {
            val action = ActionTypes.fromCode(actionType)
            builder.onAction(action)
            when (action) {
                ActionTypes.SHOW_OPTIONS -> showPm(pmId, null)
                ActionTypes.ACCEPT_ALL, ActionTypes.REJECT_ALL, ActionTypes.CUSTOM, ActionTypes.PM_SAVE_AND_EXIT -> {
                    sendConsent(action, choiceId, requestFromPm)
                    finish()
                }
                else -> finish()
            }
        }

        @JavascriptInterface
        fun onError(message: String?) = fail(WebViewException(message ?: "Consent message failed"))
    }

    companion object {
        /** The default preference holding the consent server's address. */
        const val SERVER_PREFERENCE = "consent_lib_server"
        const val DEFAULT_SERVER = "https://cdn.consent.example"
        private const val UUID_PREFERENCE = "consent_lib_uuid"
        private const val CONSENT_PREFERENCE = "consent_lib_user_consent"
    }

    /** Told when no app can open a link of the consent message. */
    interface OnNoIntentActivitiesFound

    /** Told when the consent message has finished. */
    interface messageFinishedCallback
}
