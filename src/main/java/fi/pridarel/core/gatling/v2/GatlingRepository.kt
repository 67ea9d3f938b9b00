/*
 * Fetches and parses the backend data that playback needs: the media XML for a content item, DRM
 * and playlist tokens, and next, previous and recommended items. Token requests run through
 * reAuthWrapperRetrofit, which retries a call once after a full re-authentication when it fails
 * with AuthenticationFailedException. Any error that remains is then mapped to a fallback token.
 * getMediaXml(url) reads the Playerdata XML with Jsoup, reports server errors, unavailable
 * previews and malformed content as ParsingException, and builds a MediaXml. The public JVM fields
 * are read directly by the Java call objects, such as AccessCheckCall and PlaylistTokenCall.
 */
package fi.pridarel.core.gatling.v2

import fi.pridarel.core.authentication.AuthenticationState
import fi.pridarel.core.authentication.ReauthenticationOptions
import fi.pridarel.core.authentication.reAuthenticate
import fi.pridarel.core.base.utils.BackendProfile
import fi.pridarel.core.base.utils.ParsingException
import fi.pridarel.core.base.utils.StreamPreviewException
import fi.pridarel.core.base.utils.helpers.DateUtils
import fi.pridarel.core.gatling.data.DrmToken
import fi.pridarel.core.gatling.data.MediaXml
import fi.pridarel.core.gatling.data.StreamToken
import fi.pridarel.core.gatling.data.Recommendations
import fi.pridarel.core.player.PridarelEnvOptions
import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.ConnectionPool
import org.joda.time.DateTimeUtils
import org.json.JSONException
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.internal.StringUtil
import org.jsoup.parser.Parser

/**
 * reAuthenticationProvider is used only through the reAuthenticate extension inside
 * reAuthWrapperRetrofit.
 */
class GatlingRepository(
    @JvmField val account: AuthenticationState,
    @JvmField val gatlingApi: GatlingApi,
    @JvmField val pridarelEnvOptions: PridarelEnvOptions,
    @JvmField val backendProfile: BackendProfile,
    @JvmField val reAuthenticationProvider: ConnectionPool,
    apiKey: String?
) {

    // The apiKey argument is not used; the key always comes from the environment options
    @JvmField
    val apiKey = pridarelEnvOptions.gatlingApiKey

    /**
     * Builds the cached media XML URL from the backend profile's base URL, e.g. contentId 123
     * gives <base>media-xml-cache?v=3&id=123, and parses it with getMediaXml(url).
     */
    fun getMediaXml(contentId: Int): Observable<MediaXml> =
        getMediaXml(backendProfile.gatlingApiUrl + "media-xml-cache?v=3&id=" + contentId)

    /**
     * A failed request gives DrmToken.BAD_DRM_TOKEN instead of an error.
     */
    @Suppress("UNCHECKED_CAST")
    fun getDrmToken(metadata: MediaXml): Observable<DrmToken> =
        reAuthWrapperRetrofit(DrmTokenCall(metadata, this) as () -> Observable<DrmToken>)
            .onErrorReturn(DrmTokenErrorOrFinishedFunction.INSTANCE as Function<Throwable, DrmToken>)

    /**
     * A failed request gives an empty token flagged invalid instead of an error.
     */
    @Suppress("UNCHECKED_CAST")
    fun getPlaylistToken(mediaXml: MediaXml): Observable<StreamToken> =
        reAuthWrapperRetrofit(PlaylistTokenCall(this, mediaXml) as () -> Observable<StreamToken>)
            .onErrorReturn(StreamTokenErrorMapper.INSTANCE as Function<Throwable, StreamToken>)

    /**
     * Never emits an error: a failed request or malformed JSON yields Recommendations.EMPTY. A
     * missing next or previous object, or one without nid, gives -1 for that slot.
     */
    fun getNextInSequenceRecommendations(mediaId: Int): Observable<Recommendations> =
        gatlingApi.getNextInSequenceRecommendations(
            backendProfile.gatlingApiUrl + "recommend",
            apiKey,
            mediaId
        )
            .map {
                val json = it.string()
                try {
                    val obj = JSONObject(json)
                    val next = obj.optJSONObject("next_in_sequence")
                    val prev = obj.optJSONObject("previous_in_sequence")
                    // Unlike next and previous, the recommended array is required: getJSONArray or
                    // getInt throws JSONException when it or an entry's nid is missing, and the
                    // catch then discards the whole result.
                    val recommended = obj.getJSONArray("recommended")
                    Recommendations(
                        next?.optInt("nid", -1) ?: -1,
                        prev?.optInt("nid", -1) ?: -1,
                        (0 until recommended.length())
                            .map { recommended.getJSONObject(it).getInt("nid") }
                    )
                } catch (exception: JSONException) {
                    Recommendations.EMPTY
                }
            }
            .onErrorReturn { Recommendations.EMPTY }
            .toObservable()

    /**
     * Runs retrofitCall and, on AuthenticationFailedException, re-authenticates fully and switches
     * to a fresh retrofitCall; other errors pass through unchanged. Errors from the retried call
     * are not handled again, so there is at most one retry. The try/catch turns a retrofitCall
     * that throws while building its request into an error Observable, not an exception for the
     * caller.
     */
    fun <T> reAuthWrapperRetrofit(
        retrofitCall: () -> Observable<T>
    ): Observable<T> = try {
        retrofitCall()
            .onErrorResumeNext { throwable: Throwable ->
                if (throwable is AuthenticationFailedException) {
                    // The retry starts only once re-authentication emits, because switchMap calls
                    // retrofitCall per emission; if re-authentication fails, its error is emitted
                    // and no retry happens.
                    reAuthenticationProvider.reAuthenticate(ReauthenticationOptions.FullReauthentication)
                        .toObservable()
                        // The re-authentication result is not used; the original call is made again
                        .switchMap<T> { retrofitCall() }
                } else
                    Observable.error<T>(throwable)
            }
    } catch (e: Throwable) {
        Observable.error<T>(e)
    }

    /**
     * Parses the response body into a MediaXml. Inside the try, any exception, including the !!
     * checks on Playerdata, Clip, PlayBack and Metadata, ends up as a ParsingException. Errors
     * from reading the body itself lie outside the try and pass through unchanged.
     */
    fun getMediaXml(url: String): Observable<MediaXml> =
        gatlingApi.getMediaXml(url)
            .map {
                val response = it.string()
                try {
                    val playerData = Jsoup.parse(
                            response, "", Parser.xmlParser()
                    ).select("Playerdata").first()!!

                    // A server-side Error element stops parsing, and its text becomes the
                    // exception message.
                    val error = playerData.select("Error")
                    if (error.size > 0) {
                        throw ParsingException(error.text(), null)
                    }

                    // Stream preview checks
                    val streamPreview = playerData.select("StreamPreview").first()
                    if (streamPreview != null) {
                        val streamStart = streamPreview.select("StreamStart").text()
                        // An empty or unparseable start or end time becomes null, which skips the
                        // matching check below.
                        val streamStartDateTime = try {
                            DateUtils.API_DATE_TIME_FORMATTER.parseDateTime(streamStart)
                        } catch (exception: IllegalArgumentException) {
                            null
                        }

                        val streamEnd = streamPreview.select("StreamEnd").text()
                        val streamEndDateTime = try {
                            DateUtils.API_DATE_TIME_FORMATTER.parseDateTime(streamEnd)
                        } catch (exception: IllegalArgumentException) {
                            null
                        }

                        val notStartedYetMessage = streamPreview.select("Messages NotStartedYet").text()
                        val alreadyEndedMessage = streamPreview.select("Messages AlreadyEnded").text()
                        val notAvailableYetMessage = streamPreview.select("Messages NotAvailableYet").text()

                        // Each time check throws only when its message is non-blank, so a future
                        // start with a blank NotStartedYet message is parsed as normal. Now is
                        // read from Joda's DateTimeUtils clock.
                        if (streamStartDateTime?.isAfter(DateTimeUtils.currentTimeMillis()) == true) {
                            if (!StringUtil.isBlank(notStartedYetMessage)) {
                                throw StreamPreviewException(notStartedYetMessage)
                            }
                        }

                        if (streamEndDateTime?.isBefore(DateTimeUtils.currentTimeMillis()) == true) {
                            if (!StringUtil.isBlank(alreadyEndedMessage)) {
                                throw StreamPreviewException(alreadyEndedMessage)
                            }
                        }

                        // Unlike the two checks above, a non-blank NotAvailableYet message throws
                        // regardless of the start and end times.
                        if (notAvailableYetMessage.isNotBlank()) {
                            throw StreamPreviewException(notAvailableYetMessage)
                        }
                    }

                    val clip = playerData.select("Clip").first()!!
                    val playback = clip.select("PlayBack").first()!!
                    val metadata = clip.select("Metadata").first()!!
                    val freewheelAdTags = playerData.select("freewheel_ad_tags").first()

                    val adErrorText = playback.select("AdErrorText").text()
                    val freewheelServerUrl = freewheelAdTags?.select("server_url")?.text() ?: ""
                    // Without ad tags, the server URL and custom id default to empty and the
                    // network id to 0. If the tags exist but network_id is empty or non-numeric,
                    // parseInt throws, and the parse fails as ParsingException.
                    val freewheelNetworkId = Integer.parseInt(freewheelAdTags?.select("network_id")?.text() ?: "0", 10)
                    val freewheelProfiles = HashMap<String, String>()
                    val videoAssetCustomId = freewheelAdTags?.select("video_asset_custom_id")?.text() ?: ""
                    val sponsoredIds = ArrayList<String>()

                    freewheelAdTags
                            ?.select("profiles")?.first()
                            ?.children()
                            ?.forEach { item ->
                                val theClass = item.tag().name
                                // Only child tags whose name contains "android" are kept as
                                // profiles, keyed by tag name with the tag's text as value.
                                if (theClass.contains("android")) {
                                    freewheelProfiles[theClass] = item.text()
                                }
                            }

                    val sponsoredIdString = freewheelAdTags?.select("sponsored_ids")?.text() ?: ""
                    // Splits on commas and skips blank entries without trimming, e.g. "a, ,b,"
                    // gives ["a", " ", "b"] after dropping the trailing empty string, then ["a",
                    // "b"].
                    for (sponsoredId in sponsoredIdString.split(",".toRegex()).dropLastWhile { it.isEmpty() }) {
                        if (!StringUtil.isBlank(sponsoredId)) {
                            sponsoredIds.add(sponsoredId)
                        }
                    }

                    val variables = clip.select("PassthroughVariables variable")
                    val passthroughVariables = HashMap<String, String>()
                    for (variable in variables) {
                        val key = variable.attr("name")
                        val value = variable.attr("value")
                        // If a variable name repeats, the last value wins.
                        passthroughVariables[key] = value
                    }

                    // nid and channel are required: a missing key fails !! and a non-numeric value
                    // fails toInt, and both become ParsingException. The -1 fallback for parent_id
                    // and series_id covers non-numeric values only; an absent key still fails the
                    // whole parse.
                    val mediaId = passthroughVariables["nid"]!!.toInt(10)
                    val parentId = try { passthroughVariables["parent_id"]!!.toInt(10) } catch (e: NumberFormatException) { -1 }
                    val seasonId = try { passthroughVariables["series_id"]!!.toInt(10) } catch (e: NumberFormatException) { -1 }
                    val mediaTypeString = playback.select("MediaType").text()

                    val mediaType = MediaXml.parseMediaType(mediaTypeString)
                    val duration = ("0" + playback.select("Duration").text()).toInt(10) // "0" prefix makes an empty value parse as zero
                    val programTitle = metadata.select("ProgramName").text()
                    val episodeTitle = metadata.select("EpisodeName").text()
                    val description = metadata.select("Description").text()
                    val channel = passthroughVariables["channel"]!!.toInt()
                    val notificationMessage = playback.select("Notification").first()?.text() ?: ""

                    val streamUrlAndroid = playback.select("Media StreamURLs Android").text()
                    val streamUrlAudio = playback.select("Media StreamURLs Audio").text()
                    val audioSourceUrl = playback.select("Media AudioSourceFile").text()
                    // Prefers the Android stream URL, then the audio stream URL, then the audio
                    // source file; if all are blank, the result is the blank audio source text.
                    val mediaFileUrl = if (streamUrlAndroid.isNotBlank()) {
                        streamUrlAndroid
                    } else if (streamUrlAudio.isNotBlank()) {
                        streamUrlAudio
                    } else {
                        audioSourceUrl
                    }

                    val breaks = MediaXml.parseBreaks(playback.select("Breaks"))
                    val geoblockElement = playback.select("Geoblock")
                    // Trims control characters and spaces only
                    val geoblockLevel = geoblockElement.text().trim { it <= ' ' }
                    // A check URL is taken only when the level is exactly "1", from the first
                    // Geoblock element that has a check_url attribute; otherwise it stays empty.
                    val geoBlockApiUrl = if (geoblockLevel == "1") {
                        val elem = geoblockElement.find { it.hasAttr("check_url") }
                        elem?.attr("check_url") ?: ""
                    } else {
                        ""
                    }

                    // Same "0" prefix rule as duration, applied after trimming, e.g. " 15 "
                    // becomes "015" and parses as 15.
                    val endCreditsSeconds = ("0" + playback.select("EndCreditsSeconds").text().trim { it <= ' ' }).toInt()
                    val previewImageUrl = playback.select("Media Images Image").first()?.attr("url") ?: ""
                    val drm = playback.select("DRM").first()
                    val drmUrl = drm?.attr("check_url") ?: ""
                    val drmAssetId = drm?.attr("asset_id") ?: ""
                    // Without a DRM check URL, casting depends on any Cast stream URL having text;
                    // with one, every media type except video_live may be cast.
                    val casting = if (drmUrl.isBlank()) {
                        playback.select("Media StreamURLs Cast").any { it.hasText() }
                    } else {
                        mediaType != MediaXml.MediaType.video_live
                    }

                    return@map MediaXml(
                            mediaId, parentId, seasonId,
                            programTitle, episodeTitle, description,
                            duration, endCreditsSeconds, "0x0",
                            mediaType, casting, channel,
                            notificationMessage, adErrorText, freewheelServerUrl,
                            freewheelNetworkId, freewheelProfiles, videoAssetCustomId,
                            sponsoredIds, breaks, passthroughVariables,
                            geoBlockApiUrl, previewImageUrl, mediaFileUrl, drmUrl, drmAssetId
                    )

                } catch (e: Exception) {
                    // ParsingException is rethrown as is, so a server Error message is not
                    // replaced by the generic one.
                    if (e is ParsingException) {
                        throw e
                    } else {
                        throw ParsingException("Could not parse mediaxml", e)
                    }
                }
            }
            .toObservable()
}
