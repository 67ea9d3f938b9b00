// Stand-in for the FreeWheel AdManager SDK, which no registry here serves: there are no ads, but splitToEvenParts really splits.
package tv.freewheel.utils;

import java.util.ArrayList;
import java.util.List;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    /**
     * Splits total into parts whole numbers that add up to total exactly and differ by at most 1,
     * the larger ones first: 10 in 3 parts gives 4, 3, 3.
     */
    public static List<Integer> splitToEvenParts(int total, int parts) {
        int part = Math.floorDiv(total, parts);
        int remainder = Math.floorMod(total, parts);
        List<Integer> result = new ArrayList<>(parts);
        for (int i = 0; i < parts; i++) {
            result.add(i < remainder ? part + 1 : part);
        }
        return result;
    }
}
