/*
 * Two shared instances pick their behaviour by classId: INSTANCE, id 0, turns any item into
 * BAD_DRM_TOKEN, and FINISHED_CONTENT_INSTANCE, id 1, asks CreditsUtils whether the media counts
 * as finished at the given progress.
 */
package fi.pridarel.core.gatling.v2;

import fi.pridarel.core.gatling.data.DrmToken;
import fi.pridarel.core.gatling.data.MediaXml;
import fi.pridarel.player2.data.Progress;
import fi.pridarel.player2.players.businesslogic.CreditsUtils;
import io.reactivex.functions.Function;
import kotlin.Pair;

public final class DrmTokenErrorOrFinishedFunction implements Function {
    public static final DrmTokenErrorOrFinishedFunction INSTANCE = new DrmTokenErrorOrFinishedFunction(0);
    public static final DrmTokenErrorOrFinishedFunction FINISHED_CONTENT_INSTANCE = new DrmTokenErrorOrFinishedFunction(1);
    public final int classId;

    public DrmTokenErrorOrFinishedFunction(int classId) {
        this.classId = classId;
    }

    public final Object apply(Object input) {
        // Id 0 replaces any input with BAD_DRM_TOKEN. Other ids expect a pair of media XML and
        // progress.
        if (classId == 0) {
            return DrmToken.BAD_DRM_TOKEN;
        }
        else {
            // Input that is not a Pair fails this cast with ClassCastException, which errors the
            // stream.
            Pair pair = (Pair) input;
            MediaXml mediaXml = (MediaXml) pair.component1();
            Progress progress = (Progress) pair.component2();
            return CreditsUtils.INSTANCE.isFinishedContent(mediaXml, progress);
        }
    }
}
