/*
 * One class backs three unrelated roles, each reached through its own companion instance: an
 * RxJava predicate on the midroll trigger point, an ExoPlayer ChunkExtractor.Factory and a
 * Crashlytics report JSON object parser. The class has no state, so the three instances behave
 * alike and only the name used signals the intended role.
 */
package fi.pridarel.player2.players

import android.util.JsonReader
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.extractor.TrackOutput
import com.google.android.exoplayer2.source.chunk.BundledChunkExtractor
import com.google.android.exoplayer2.source.chunk.ChunkExtractor
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform
import io.reactivex.functions.Predicate

class NonNegativeFilter private constructor() : Predicate<Any>, ChunkExtractor.Factory,
    CrashlyticsReportJsonTransform.ObjectParser<Any> {
    companion object {
        val nonNegative = NonNegativeFilter()
        val bundledExtractor = NonNegativeFilter()
        val crashlyticsParser = NonNegativeFilter()
    }

    /**
     * Only -1 is rejected, so any other Int passes, including other negatives such as -2; -1 is
     * the value the midroll checks elsewhere treat as no trigger point.
     */
    override fun test(midrollTriggerPoint: Any): Boolean = (midrollTriggerPoint as Int != -1)

    /**
     * Handed wholly to ExoPlayer's BundledChunkExtractor.FACTORY with the same arguments.
     */
    override fun createProgressiveMediaExtractor(primaryTrackType: Int, format: Format, enableEventMessageTrack: Boolean,
        closedCaptionFormats: List<Format>, playerEmsgTrackOutput: TrackOutput?): ChunkExtractor? =
        BundledChunkExtractor.FACTORY.createProgressiveMediaExtractor(
            primaryTrackType, format, enableEventMessageTrack, closedCaptionFormats, playerEmsgTrackOutput)

    /**
     * Reading is handed to a static function of CrashlyticsReportJsonTransform, which consumes
     * from the given reader and returns its result as Any.
     */
    override fun parse(reader: JsonReader): Any =
        CrashlyticsReportJsonTransform.`$r8$lambda$xcqRtqatafHDts0kwSCvKzZoURs`(reader)
}
