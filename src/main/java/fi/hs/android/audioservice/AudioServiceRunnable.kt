package fi.hs.android.audioservice

import com.fenravo.android.runInUi
import com.lorrefen.gdpr_cmplibrary.GDPRConsentLib
import java.util.Objects

/** Runnable shared by several unrelated callers; [classId] selects which body runs on [target]. */
class AudioServiceRunnable private constructor(
    val classId: Int,
    val target: Any
) : Runnable {

    constructor(callback: GDPRConsentLib.messageFinishedCallback) : this(2, callback)

    constructor(service: AudioService) : this(0, service)

    /**
     * The constructor fixes the tag (0 or 2). The bodies for ExoPlayer's ProgressiveMediaPeriod and
     * ManifestFileDownload were left out: they call private members of those classes.
     */
    override fun run() {
        when (classId) {
            // Does not poll here. It hands the poll step to runInUi with a 0L argument.
            0 -> runInUi(0L, MediaPositionPollUpdate(target as AudioService))
            // Only a null check on the callback. No callback method is called.
            else -> Objects.requireNonNull(target)
        }
    }
}
