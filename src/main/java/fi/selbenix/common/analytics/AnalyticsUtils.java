package fi.selbenix.common.analytics;

import android.graphics.Point;
import android.view.Display;

import fi.selbenix.common.Orientation;

public class AnalyticsUtils {
    /**
     * The orientation as analytics events name it: "portrait", "landscape" or "unknown".
     */
    public static String getAnalyticsOrientation(Orientation orientation) {
        if (orientation == Orientation.PORTRAIT) {
            return "portrait";
        } else if (orientation == Orientation.LANDSCAPE) {
            return "landscape";
        }
        return "unknown";
    }

    /**
     * Landscape when the display is wider than it is tall; INVALID without a display.
     */
    public static Orientation getOrientationFromResolution(Display display) {
        if (display == null) {
            return Orientation.INVALID;
        }
        final Point size = new Point();
        display.getSize(size);
        return size.x > size.y ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
    }
}
