/*
 * Stand-in for the app's speech service (audio_readspeaker_*, http://localhost/audio/speech): it takes the text
 * to read as a form and, as the app's reader expects of it, sends the reader on (307) to the sound made for that
 * text, which is the data's silent clip speech/silence.mp3 (no voice can be had here).
 */
package backend

import java.net.URLEncoder

object Speech : Service {

    override val hosts = listOf("localhost")

    override fun answer(request: Request, data: Data): Response? = when (request.path) {
        "/audio/speech" -> request.form["text"]?.let { text ->
            Response(307, headers = mapOf("Location" to "http://${request.host}/audio/speech.mp3?text=${URLEncoder.encode(text, "UTF-8")}"))
        }
        "/audio/speech.mp3" -> Response.file(data.file("speech/silence.mp3"))
        else -> null
    }
}
