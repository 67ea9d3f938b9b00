// Stand-in for the unserved data-binding adapters library (androidx.databinding:databinding-adapters).
package androidx.databinding.adapters;

public class ViewBindingAdapter {
    private ViewBindingAdapter() {
    }

    /** Rounds a pixel amount to whole pixels; a non-zero amount gives at least one pixel. */
    public static int pixelsToDimensionPixelSize(float pixels) {
        int result = (int) (pixels + 0.5f);
        if (result != 0) {
            return result;
        } else if (pixels == 0) {
            return 0;
        } else if (pixels > 0) {
            return 1;
        } else {
            return -1;
        }
    }
}
