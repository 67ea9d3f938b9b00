package fi.hs.android.audioservice

import com.google.android.exoplayer2.source.ProgressiveMediaPeriod
import com.fenravo.android.runInUi
import com.lorrefen.gdpr_cmplibrary.GDPRConsentLib
import fi.selbenix.richiefetch.download.ManifestFileDownload
import java.util.Objects

/** Runnable shared by several unrelated callers; [classId] selects which body runs on [target]. */
class `AudioService$$ExternalSyntheticLambda0` private constructor(
    val classId: Int,
    val target: Any
) : Runnable {

    constructor(period: ProgressiveMediaPeriod) : this(1, period)

    constructor(callback: GDPRConsentLib.messageFinishedCallback) : this(2, callback)

    constructor(service: AudioService) : this(0, service)

    constructor(download: ManifestFileDownload) : this(3, download)

    /**
     * The constructor fixes the tag. Any tag other than 0, 1 or 2 is cast to ManifestFileDownload,
     * so a new target type needs its own branch.
     */
    override fun run() {
        when (classId) {
            // Does not poll here. It hands the poll step to runInUi with a 0L argument.
            0 -> runInUi(0L, `AudioService$startMediaPositionPoll$1$2`(target as AudioService))
            1 -> (target as ProgressiveMediaPeriod).maybeFinishPrepare()
            // Only a null check on the callback. No callback method is called.
            2 -> Objects.requireNonNull(target)
            else -> ManifestFileDownload.`$r8$lambda$l6ckxe7MGuHTELTVFQ3ezTtqZa8`(target as ManifestFileDownload)
        }
    }
}
