/*
 * Holds one media item's playback metadata (titles, timing, ad settings, geoblock and DRM URLs,
 * playlist, audiobook playlists) as a Serializable value and derives playback decisions from its
 * type and those fields. The predicates such as isAudio, isHls, isLive and isAudioBookSample
 * combine the MediaType with field contents, so they must be kept in step when a new type is
 * added. The companion supplies NOT_FOUND, whose mediaId of -1 makes isValidContent false, plus
 * helpers that turn a type string into a MediaType and midroll text from jsoup Elements into
 * second offsets. equals, hashCode and toString cover every constructor property, private ones
 * included.
 */
package fi.pridarel.core.gatling.data

import fi.pridarel.core.base.utils.ParsingException
import java.io.Serializable
import org.jsoup.select.Elements

/**
 * The last five constructor parameters default to empty values, so video and podcast items can be
 * built without any audiobook or RSS data; every property is a val, so an instance never changes
 * after construction.
 */
class MediaXml(
        val mediaId: Int,
        val parentId: Int,
        val seriesId: Int,
        val programName: String,
        private val episodeName: String,
        val description: String,
        val duration: Int,
        val endCreditsSeconds: Int,

        val dimensions: String,
        val type: MediaType,
        private val googleCastSupported:Boolean,
        private val channel: Int,
        private val notification: String,
        private val adErrorText: String,

        val freeWheelServerUrl: String,
        val freeWheelNetworkId: Int,
        val freeWheelProfiles: HashMap<String, String>,
        val freeWheelVideoAsset: String,
        val freeWheelSponsoredIds: ArrayList<String>,
        val midrollTimings: List<Int>,
        val passthroughVariables: HashMap<String, String>,

        val geoblockCheckUrl: String,

        val imagePath: String,

        val playlistUrl: String,

        val drmCheckUrl: String,
        val drmAssetId: String,

        val audioBookId: String = "",
        val suplaPlusSamplePlaylist: List<Pair<String, Int>> = emptyList(),
        val suplaPlusPlaylist: List<Pair<String, Int>> = emptyList(),
        private val chapterStartTimes: List<Int> = emptyList(),

        val rssPodcastEpisodeId: String = ""
) : Serializable {
    /**
     * Each constant's xmlValue is the same text as its name, but parseMediaType matches its own
     * string literals rather than reading xmlValue.
     */
    enum class MediaType(val xmlValue: String) {
        audio_podcast("audio_podcast"),
        audio_webradio("audio_webradio"),
        video_live("video_live"),
        video_episode("video_episode"),
        video_clip("video_clip"),
        audio_book("audio_book"),
        rss_podcast_episode("rss_podcast_episode");
    }

    /**
     * Only the two non-book audio types count here, so audio_book and rss_podcast_episode return
     * false.
     */
    fun isAudio(): Boolean {
        return type === MediaType.audio_podcast || type === MediaType.audio_webradio
    }

    /**
     * True only when the type is audio_book and mediaId is exactly -2147483647; an audio_book item
     * with any other id returns false.
     */
    fun isAudioBook(): Boolean {
        return type == MediaType.audio_book && mediaId == -2147483647
    }

    /**
     * Uses the same exact mediaId check as isAudioBook, but for the rss_podcast_episode type.
     */
    fun isRssPodcast(): Boolean {
        return type == MediaType.rss_podcast_episode && mediaId == -2147483647
    }

    /**
     * A sample is an audiobook that has sample entries but no full playlist; if both lists hold
     * entries, the result is false.
     */
    fun isAudioBookSample(): Boolean {
        return isAudioBook() && suplaPlusPlaylist.isEmpty() && suplaPlusSamplePlaylist.isNotEmpty()
    }

    /**
     * True for every type except audio_webradio and audio_book.
     */
    fun needsTokenAuth(): Boolean {
        return type !== MediaType.audio_webradio && type !== MediaType.audio_book
    }

    /**
     * Any non-whitespace drmCheckUrl marks the item as protected; the value of drmAssetId is not
     * consulted.
     */
    fun isDrmProtected(): Boolean {
        return drmCheckUrl.isNotBlank()
    }

    /**
     * Every non-audio type is treated as HLS; an audio_podcast whose playlistUrl ends in ".mp3"
     * returns false, while one containing "m3u8" returns true.
     */
    fun isHls(): Boolean {
        return !isAudio() || playlistUrl.contains("m3u8")
    }

    fun isLive(): Boolean {
        return type === MediaType.video_live || type === MediaType.audio_webradio
    }

    /**
     * Only mediaId -1 is rejected, which is the id that NOT_FOUND carries.
     */
    fun isValidContent(): Boolean {
        return mediaId != -1
    }

    /**
     * Compares all 31 constructor properties in declaration order; the map, list and pair
     * properties compare by content, not identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaXml) return false

        if (mediaId != other.mediaId) return false
        if (parentId != other.parentId) return false
        if (seriesId != other.seriesId) return false
        if (programName != other.programName) return false
        if (episodeName != other.episodeName) return false
        if (description != other.description) return false
        if (duration != other.duration) return false
        if (endCreditsSeconds != other.endCreditsSeconds) return false
        if (dimensions != other.dimensions) return false
        if (type != other.type) return false
        if (googleCastSupported != other.googleCastSupported) return false
        if (channel != other.channel) return false
        if (notification != other.notification) return false
        if (adErrorText != other.adErrorText) return false
        if (freeWheelServerUrl != other.freeWheelServerUrl) return false
        if (freeWheelNetworkId != other.freeWheelNetworkId) return false
        if (freeWheelProfiles != other.freeWheelProfiles) return false
        if (freeWheelVideoAsset != other.freeWheelVideoAsset) return false
        if (freeWheelSponsoredIds != other.freeWheelSponsoredIds) return false
        if (midrollTimings != other.midrollTimings) return false
        if (passthroughVariables != other.passthroughVariables) return false
        if (geoblockCheckUrl != other.geoblockCheckUrl) return false
        if (imagePath != other.imagePath) return false
        if (playlistUrl != other.playlistUrl) return false
        if (drmCheckUrl != other.drmCheckUrl) return false
        if (drmAssetId != other.drmAssetId) return false
        if (audioBookId != other.audioBookId) return false
        if (suplaPlusSamplePlaylist != other.suplaPlusSamplePlaylist) return false
        if (suplaPlusPlaylist != other.suplaPlusPlaylist) return false
        if (chapterStartTimes != other.chapterStartTimes) return false
        if (rssPodcastEpisodeId != other.rssPodcastEpisodeId) return false

        return true
    }

    /**
     * Mixes the same properties in the same order as equals with the usual 31 multiplier, so equal
     * instances always hash equally; Int additions may overflow and wrap, which is harmless for a
     * hash.
     */
    override fun hashCode(): Int {
        var result = mediaId
        result = 31 * result + parentId
        result = 31 * result + seriesId
        result = 31 * result + programName.hashCode()
        result = 31 * result + episodeName.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + duration
        result = 31 * result + endCreditsSeconds
        result = 31 * result + dimensions.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (if (googleCastSupported) 1 else 0)
        result = 31 * result + channel
        result = 31 * result + notification.hashCode()
        result = 31 * result + adErrorText.hashCode()
        result = 31 * result + freeWheelServerUrl.hashCode()
        result = 31 * result + freeWheelNetworkId
        result = 31 * result + freeWheelProfiles.hashCode()
        result = 31 * result + freeWheelVideoAsset.hashCode()
        result = 31 * result + freeWheelSponsoredIds.hashCode()
        result = 31 * result + midrollTimings.hashCode()
        result = 31 * result + passthroughVariables.hashCode()
        result = 31 * result + geoblockCheckUrl.hashCode()
        result = 31 * result + imagePath.hashCode()
        result = 31 * result + playlistUrl.hashCode()
        result = 31 * result + drmCheckUrl.hashCode()
        result = 31 * result + drmAssetId.hashCode()
        result = 31 * result + audioBookId.hashCode()
        result = 31 * result + suplaPlusSamplePlaylist.hashCode()
        result = 31 * result + suplaPlusPlaylist.hashCode()
        result = 31 * result + chapterStartTimes.hashCode()
        result = 31 * result + rssPodcastEpisodeId.hashCode()

        return result
    }

    override fun toString(): String {
        return "MediaXml(mediaId=$mediaId, parentId=$parentId, seriesId=$seriesId, programName=$programName, episodeName=$episodeName, description=$description, duration=$duration, endCreditsSeconds=$endCreditsSeconds, dimensions=$dimensions, type=$type, googleCastSupported=$googleCastSupported, channel=$channel, notification=$notification, adErrorText=$adErrorText, freeWheelServerUrl=$freeWheelServerUrl, freeWheelNetworkId=$freeWheelNetworkId, freeWheelProfiles=$freeWheelProfiles, freeWheelVideoAsset=$freeWheelVideoAsset, freeWheelSponsoredIds=$freeWheelSponsoredIds, midrollTimings=$midrollTimings, passthroughVariables=$passthroughVariables, geoblockCheckUrl=$geoblockCheckUrl, imagePath=$imagePath, playlistUrl=$playlistUrl, drmCheckUrl=$drmCheckUrl, drmAssetId=$drmAssetId, audioBookId=$audioBookId, suplaPlusSamplePlaylist=$suplaPlusSamplePlaylist, suplaPlusPlaylist=$suplaPlusPlaylist, chapterStartTimes=$chapterStartTimes, rssPodcastEpisodeId=$rssPodcastEpisodeId)"
    }

    companion object {
        /**
         * Shared placeholder that callers can compare against or check with isValidContent; its
         * unnamed trailing parameters take their empty defaults.
         */
        @JvmField
        var NOT_FOUND = MediaXml(-1, -1, -1, "", "",
                "", 500000, 1, "", MediaType.video_clip,
                false, 12, "", "",
                "", 1, hashMapOf(), "", arrayListOf(), arrayListOf(), hashMapOf(), "",
                "", "", "", "")

        /**
         * Accepts only five of the seven MediaType names: "audio_book" and "rss_podcast_episode"
         * fall to the else branch and throw, and matching is case-sensitive.
         */
        @JvmStatic
        fun parseMediaType(parseString: String): MediaType {
            when (parseString) {
                "audio_podcast" -> return MediaType.audio_podcast
                "audio_webradio" -> return MediaType.audio_webradio
                "video_live" -> return MediaType.video_live
                "video_episode" -> return MediaType.video_episode
                "video_clip" -> return MediaType.video_clip
                else -> {
                    // The null second argument means no cause exception is attached.
                    throw ParsingException("Could not parse media type: $parseString", null)
                }
            }
        }

        /**
         * Collects every integer from each element's comma-separated text into one flat list, in
         * element order and then text order, with no sorting or duplicate removal; an empty
         * Elements gives an empty list.
         */
        @JvmStatic
        fun parseBreaks(midrolls: Elements): List<Int> {
            val breaks: MutableList<Int> = arrayListOf()

            // Splitting "10, 20,x," gives "10", " 20", "x", "", and dropLastWhile removes only the
            // trailing empty strings.
            midrolls.forEach { midroll ->
                val midrollTimes = midroll.text().split(",")
                        .dropLastWhile(String::isEmpty)

                midrollTimes.forEach {
                    // Entries that are not valid integers are skipped
                    try {
                        // Trimming every char up to the space code removes spaces and control
                        // characters, so " 20" becomes 20; "x" makes toInt throw and is dropped by
                        // the empty catch.
                        breaks.add(it.trim { c -> c <= ' ' }.toInt())
                    } catch (e: Exception) {
                    }
                }
            }

            return breaks
        }
    }
}
