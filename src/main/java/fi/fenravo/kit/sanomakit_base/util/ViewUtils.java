package fi.fenravo.kit.sanomakit_base.util;

import android.view.View;

public class ViewUtils {

    /**
     * The left bound is fixed at 0. The other three bounds are screen coordinates passed in by the
     * caller.
     */
    public static boolean isOnScreen(View view, int topOffset, int rightOffset, int bottomOffset) {
        final int[] viewLocation = {-1, -1};
        view.getLocationOnScreen(viewLocation);
        final int width = view.getWidth();
        final int height = view.getHeight();
        // A zero-size view never counts as on screen.
        if (width == 0 || height == 0) {
            return false;
        }
        if (viewLocation[0] + width <= 0) { // still on -left side of screen
            return false;
        }
        // Partial overlap counts as visible. For example, a view at y = -50 with height 100 and
        // topOffset 0 gives -50 + 100 = 50 > 0, so it is visible.
        if (viewLocation[1] + height <= topOffset) { // still on -top side of screen
            return false;
        }
        if (viewLocation[0] >= rightOffset) { // still on +right side of screen
            return false;
        }
        if (viewLocation[1] >= bottomOffset) { // still on +bottom side of screen
            return false;
        }

        return true;
    }
}
