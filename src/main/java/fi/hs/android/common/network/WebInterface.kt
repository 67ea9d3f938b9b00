/*
 * Receives JSON strings from page JavaScript through postMessage, reads only the action field with
 * Gson, and passes the action plus the untouched JSON to the implementer's onAction. Messages
 * without an action are ignored, and malformed JSON is logged and dropped.
 */
package fi.hs.android.common.network

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.IOException
import mu.KotlinLogging


interface WebInterface {
  @Keep
  class Message {
    internal var action: String? = null
  }

  @JavascriptInterface
  @Throws(IOException::class)
  fun postMessage(jsonMessage: String) {
    try {
      // Ignore if action is null
      val message = Gson().fromJson(jsonMessage, Message::class.java)
      message.action?.also {
        onAction(it, jsonMessage)
      }
    } catch (e: JsonSyntaxException) {
      logger.error { "Invalid json $jsonMessage" }
    }
  }

  @Throws(IOException::class)
  fun onAction(action: String, jsonMessage: String)
}
