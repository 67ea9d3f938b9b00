/*
 * Derives usable portrait and landscape screen sizes from the display's current size range. Each
 * orientation keeps the smallest reported size on its short axis and takes the largest size on its
 * long axis, minus a margin of 60 density-independent pixels.
 */
package fi.selbenix.maggio.reader.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;

public class DisplayResolution {
    public final int landscapeScreenHeight;
    public final int landscapeScreenWidth;
    public final int portraitScreenHeight;
    public final int portraitScreenWidth;

    @SuppressWarnings("deprecation")
    public DisplayResolution(Display display, Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // we need to leave space for the navigation bar, this is in theory dpi independent
        final int widthMargin = (int) (60.0f * displayMetrics.density);
        // The cast truncates, so density 1.5 gives a 90 px margin.
        final int heightMargin = (int) (60.0f * displayMetrics.density);
        final Point smallestSize = new Point();
        final Point largestSize = new Point();
        // The smallest and largest width and height the display reports across orientations.
        display.getCurrentSizeRange(smallestSize, largestSize);
        // Example: smallest 720x648, largest 1280x1208 and density 2 give a 120 px margin, so
        // portrait is 720x1088 and landscape 1160x648.
        portraitScreenWidth = smallestSize.x;
        portraitScreenHeight = largestSize.y - heightMargin;
        landscapeScreenWidth = largestSize.x - widthMargin;
        landscapeScreenHeight = smallestSize.y;
    }

    @Override
    public String toString() {
        return "DisplayResolution{" +
                "portraitScreenWidth=" + portraitScreenWidth +
                ", portraitScreenHeight=" + portraitScreenHeight +
                ", landscapeScreenWidth=" + landscapeScreenWidth +
                ", landscapeScreenHeight=" + landscapeScreenHeight +
                '}';
    }
}
