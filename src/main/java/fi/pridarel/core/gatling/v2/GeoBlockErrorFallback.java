/*
 * Supplies fixed values through two shared instances, INSTANCE for a geoblock that is not blocked
 * and TRUE_INSTANCE for true; the input is never read, so any item, even a Throwable, can be
 * passed.
 */
package fi.pridarel.core.gatling.v2;

import fi.pridarel.core.gatling.data.GeoBlock;
import io.reactivex.functions.Function;

public final class GeoBlockErrorFallback implements Function {
    public static final GeoBlockErrorFallback INSTANCE = new GeoBlockErrorFallback(0);
    public static final GeoBlockErrorFallback TRUE_INSTANCE = new GeoBlockErrorFallback(1);
    public final int classId;

    public GeoBlockErrorFallback(int classId) {
        this.classId = classId;
    }

    public final Object apply(Object input) {
        // Id 0 maps any input to NOT_BLOCKED; any other id maps it to true.
        if (classId == 0) {
            return GeoBlock.NOT_BLOCKED;
        } else {
            return true;
        }
    }
}
