/*
 * Serializes player commands into UTF-8 JSON strings: a load message built from the load context,
 * account tokens and consent options, seek messages, and flat string maps. Each method makes its
 * own in-memory stream and generator from the shared factory, writes one object, flushes, reads
 * the bytes back as text and closes the generator, so calls share nothing but the factory.
 */
package fi.pridarel.googlecast.casting.implementation

import com.fasterxml.jackson.core.JsonEncoding
import com.fasterxml.jackson.core.JsonFactory
import com.fasterxml.jackson.core.ObjectCodec
import com.fasterxml.jackson.core.JsonGenerator
import fi.pridarel.core.player.PridarelEnv
import fi.pridarel.player2.players.domain.LoadContext
import fi.pridarel.player2.players.domain.MediaIdentifier
import java.io.ByteArrayOutputStream

class GoogleCastEvents {

    /**
     * Created with no ObjectCodec; every value below goes through explicit write calls, so no
     * object mapping is needed.
     */
    val jsonFactory = JsonFactory(null as ObjectCodec?)

    /**
     * Fields depend on media kind, login state and options; for example, a plain media id starting
     * at 0 on live media gives a numeric mediaId, currentTime 0, and both isLive and
     * isAtLiveMoment true.
     */
    fun loadEvent(context: LoadContext, env: PridarelEnv, isSupla: Boolean): String {
        val writer = ByteArrayOutputStream()
        val jsonGenerator = jsonFactory.createGenerator(writer, JsonEncoding.UTF8)
        jsonGenerator.writeStartObject()

        jsonGenerator.writeFieldName("type")
        jsonGenerator.writeString("load")

        // Exactly one id branch runs: books and RSS podcasts send a string mediaId plus mediaType,
        // anything else sends a numeric mediaId with no mediaType.
        if (context.mediaXml.isAudioBook()) {
            val audioBookId = context.mediaXml.audioBookId
            jsonGenerator.writeFieldName("mediaId")
            jsonGenerator.writeString(audioBookId)

            jsonGenerator.writeFieldName("mediaType")
            jsonGenerator.writeString("book")

            // sample is always written for books; postrollMedia only accompanies a sample.
            if (context.mediaXml.isAudioBookSample()) {
                jsonGenerator.writeFieldName("sample")
                jsonGenerator.writeBoolean(true)

                jsonGenerator.writeFieldName("postrollMedia")
                jsonGenerator.writeNumber(3524738)
            } else {
                jsonGenerator.writeFieldName("sample")
                jsonGenerator.writeBoolean(false)
            }

            if (env.account.getUserIsLoggedInSynchronous()) {
                // Get Fenravo token
                val token = env.account.getFenravoTokenSynchronous()

                // For a logged-in user the token is left out only when both its value and its
                // refresh token are blank.
                if (!(token.value.isBlank() && token.refreshToken.isBlank()) ) {
                    val value = env.account.getFenravoTokenSynchronous().value
                    jsonGenerator.writeFieldName("fenravoToken")
                    jsonGenerator.writeString(value)
                }

            }

        } else if (context.mediaXml.isRssPodcast()) {
            val rssPodcastEpisodeId = context.mediaXml.rssPodcastEpisodeId
            jsonGenerator.writeFieldName("mediaId")
            jsonGenerator.writeString(rssPodcastEpisodeId)

            jsonGenerator.writeFieldName("mediaType")
            jsonGenerator.writeString("open_podcast")
        } else {
            val mediaId = context.mediaXml.mediaId
            jsonGenerator.writeFieldName("mediaId")
            jsonGenerator.writeNumber(mediaId)
        }
        // Five consent flags, each written as 1 when the option is set and 0 otherwise, so the
        // keys never vary.
        jsonGenerator.writeFieldName("cookieConsent")
        jsonGenerator.writeStartObject()
        jsonGenerator.writeFieldName("sppd")
        jsonGenerator.writeNumber(if (env.options.consentSPPD) 1 else 0)
        jsonGenerator.writeFieldName("spcx")
        jsonGenerator.writeNumber(if (env.options.consentSPCX) 1 else 0)
        jsonGenerator.writeFieldName("spam")
        jsonGenerator.writeNumber(if (env.options.consentSPAM) 1 else 0)
        jsonGenerator.writeFieldName("spma")
        jsonGenerator.writeNumber(if (env.options.consentSPMA) 1 else 0)
        jsonGenerator.writeFieldName("spad")
        jsonGenerator.writeNumber(if (env.options.consentSPAD) 1 else 0)
        jsonGenerator.writeEndObject()

        jsonGenerator.writeFieldName("currentTime")
        // Integer division drops the remainder: a startTime of 90500 is written as 90.
        jsonGenerator.writeNumber(context.startTime / 1000)

        jsonGenerator.writeFieldName("isLive")
        jsonGenerator.writeBoolean(context.mediaXml.isLive())

        jsonGenerator.writeFieldName("isAtLiveMoment")
        // True only when the start time is exactly 0 on live media; any other start gives false.
        jsonGenerator.writeBoolean(context.startTime == 0L && context.mediaXml.isLive())

        // Each account token is added only for a logged-in user holding a non-empty token;
        // otherwise the field is absent rather than empty.
        if (env.account.getUserIsLoggedInSynchronous() && !env.account.getGatlingTokenSynchronous().isEmpty()) {
            val gatlingToken = env.account.getGatlingTokenSynchronous().value
            jsonGenerator.writeFieldName("gatlingToken")
            jsonGenerator.writeString(gatlingToken)
        }

        if (env.account.getUserIsLoggedInSynchronous() && !env.account.getOVPAuthTokenSynchronous().isEmpty()) {
            val authToken = env.account.getOVPAuthTokenSynchronous().token
            jsonGenerator.writeFieldName("authToken")
            jsonGenerator.writeString(authToken)
        }

        val imagePath = context.mediaXml.imagePath
        jsonGenerator.writeFieldName("image")
        jsonGenerator.writeString(imagePath)

        val fwSite = env.options.fwSite
        jsonGenerator.writeFieldName("fw_site")
        jsonGenerator.writeString(fwSite)

        val prerollAdsPlayed = context.prerollsPlayed
        jsonGenerator.writeFieldName("prerollAdsPlayed")
        jsonGenerator.writeBoolean(prerollAdsPlayed)

        // supla only ever appears as true; when isSupla is false the field is omitted.
        if (isSupla) {
            jsonGenerator.writeFieldName("supla")
            jsonGenerator.writeBoolean(true)
        }

        // Skipped for an empty playlist; entries keep playlist order, as numbers for media ids and
        // strings for book and RSS episode ids, and any other identifier kind is left out.
        if (!context.playList.isEmpty()) {
            jsonGenerator.writeFieldName("nextInSequenceList")
            jsonGenerator.writeStartArray()
            for (identifier in context.playList.toTypedArray()) {
                if (identifier is MediaIdentifier.MediaIdIdentifier) {
                    jsonGenerator.writeNumber(identifier.mediaId)
                } else if (identifier is MediaIdentifier.BookIdIdentifier) {
                    jsonGenerator.writeString(identifier.bookGuid)
                } else if (identifier is MediaIdentifier.RssPodcastEpisodeIdIdentifier) {
                    jsonGenerator.writeString(identifier.rssPodcastEpisodeId)
                }
            }
            jsonGenerator.writeEndArray()
        }

        jsonGenerator.writeEndObject()
        // The generator buffers output, so reading the stream before flushing could return
        // truncated JSON.
        jsonGenerator.flush()
        val event = writer.toString("UTF-8")
        jsonGenerator.close()
        return event
    }

    /**
     * Writes the position as given, with no range check.
     */
    fun seekEvent(position: Int): String {
        val writer = ByteArrayOutputStream()
        val jsonGenerator = jsonFactory.createGenerator(writer, JsonEncoding.UTF8)
        jsonGenerator.writeStartObject()

        jsonGenerator.writeFieldName("type")
        jsonGenerator.writeString("seek")

        jsonGenerator.writeFieldName("seekTo")
        jsonGenerator.writeNumber(position)

        jsonGenerator.writeEndObject()
        jsonGenerator.flush()

        val event = writer.toString("UTF-8")
        jsonGenerator.close()
        return event
    }

    fun seekToLiveEvent(): String {
        val writer = ByteArrayOutputStream()
        val jsonGenerator = jsonFactory.createGenerator(writer, JsonEncoding.UTF8)
        jsonGenerator.writeStartObject()

        jsonGenerator.writeFieldName("type")
        jsonGenerator.writeString("seek")

        jsonGenerator.writeFieldName("seekTo")
        // Same seek shape as seekEvent, with the largest Int as the target.
        jsonGenerator.writeNumber(Integer.MAX_VALUE)

        jsonGenerator.writeEndObject()
        jsonGenerator.flush()

        val event = writer.toString("UTF-8")
        jsonGenerator.close()
        return event
    }

    /**
     * Each entry becomes a string field in the map's iteration order; an empty map yields {}.
     */
    fun simpleEvent(map: Map<String, String>): String {
        val writer = ByteArrayOutputStream()
        val jsonGenerator = jsonFactory.createGenerator(writer, JsonEncoding.UTF8)
        jsonGenerator.writeStartObject()

        for ((key, value) in map) {
            jsonGenerator.writeFieldName(key)
            jsonGenerator.writeString(value)
        }

        jsonGenerator.writeEndObject()
        jsonGenerator.flush()
        val event = writer.toString("UTF-8")
        jsonGenerator.close()
        return event
    }
}
